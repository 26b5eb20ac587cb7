/*
 * Lists the actions whose name or note contains the search intent's query, sorted by name. The
 * query is trimmed and wrapped in SQL like wildcards. There is no row flagging and no refresh URI,
 * because the provider's search route selects over the action join directly.
 */
package com.dordador.goals.free.activities.lists.actionlists;

import android.app.SearchManager;
import android.widget.TextView;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;

/**
 * The searchable screen (ACTION_SEARCH): the actions whose name or note holds the query.
 */
public class Search extends ActionList {
	protected String mQuery;

	@Override
	protected void onCreate() {
		super.onCreate();
		mQuery = getIntent().getStringExtra(SearchManager.QUERY);
		// A missing query becomes empty, so the trim and the pattern never see null.
		if (mQuery == null)
			mQuery = "";
		mQuery = mQuery.trim();
		mTitle = R.string.search_results;
		mTitleParams = new Object[] { mQuery };
		mBaseUri = Consts.SEARCH_ACTIONS_URI;
		mEditUri = Consts.ACTIONS_URI;
		mUseIsInListFlag = false;
		mRefreshInListUri = null;
		mViewOptions = false;
		mWarnIfListIsEmpty = true;
		mListEmptyMsg = R.string.no_actions_found;
		mSortOrder = "e.name asc";
		mSelection = "e.name like ? or e.note like ?";
		// For example, "call" gives "%call%", bound to both placeholders; a % or _ the user types
		// also acts as a wildcard.
		String pattern = "%" + mQuery + "%";
		mSelectionArgs = new String[] { pattern, pattern };
	}

	@Override
	protected void afterCreate() {
		super.afterCreate();
		setHeader(R.drawable.search_32_mp, R.string.search);
		TextView header = (TextView) findViewById(R.id.action_list_left_text_view);
		if (header != null)
			header.setText(getString(R.string.search_results, mQuery));
	}
}
