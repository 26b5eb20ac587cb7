/*
 * Lists the actions that the provider's someday/maybe route flags, ordered by category, then
 * project, then action name. Its refresh URI re-flags that same list.
 */
package com.dordador.goals.free.activities.lists.actionlists;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;

/**
 * Actions put off to "someday" (start date &lt;someday&gt;).
 */
public class SomedayMaybe extends FilteredActionList {

	@Override
	protected void onCreate() {
		super.onCreate();
		mTitle = R.string.someday_maybe_list;
		mBaseUri = Consts.SOMEDAY_MAYBE_URI;
		mEditUri = Consts.ACTIONS_URI;
		mSortOrder = "e3.name asc,e2.name asc,e.name asc";
		mListEmptyMsg = R.string.no_someday_maybe_actions;
		mRefreshInListUri = Consts.REFRESH_SOMEDAY_MAYBE_LIST_URI;
	}

	@Override
	protected void afterCreate() {
		super.afterCreate();
		setHeader(R.drawable.someday_32_mp, R.string.someday_maybe);
	}
}
