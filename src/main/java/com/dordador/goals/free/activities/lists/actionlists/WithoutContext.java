/*
 * Lists actions without a context, using the URI the launching intent carries. The refresh URI
 * comes from an override of getRefreshInListUri rather than a field set in onCreate, and the help
 * button and menu open the by-context help.
 */
package com.dordador.goals.free.activities.lists.actionlists;

import android.net.Uri;
import android.view.MenuItem;
import android.widget.ImageButton;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.managers.VisualHelpManager;

public class WithoutContext extends FilteredActionList {

	@Override
	protected void onCreate() {
		super.onCreate();
		mListLayout = R.layout.action_list_header;
		mTitle = R.string.without_context;
		// The list URI comes from the intent data, so the caller must supply it.
		mBaseUri = getIntent().getData();
		mEditUri = Consts.ACTIONS_URI;
		mSortOrder = "t.deadlineDate asc, e3.name asc, e2.name asc";
		mListEmptyMsg = R.string.no_actions_without_context_assigned;
		mFiltering = true;
	}

    @Override
    protected void afterCreate() {
        super.afterCreate();
        ImageButton helpBtn = (ImageButton)findViewById(R.id.list_help);
        if( helpBtn != null ) {
            VisualHelpManager.getInstance().registerView(helpBtn, new int[] {
            }, new int[] {
                    R.layout.help_by_context
            });
        }
    }

    @Override
	protected Uri getRefreshInListUri() {
		// Returned in place of a value stored in onCreate, so the refresh URI is always the
		// without-context one.
		return Consts.REFRESH_WITHOUT_CONTEXT_URI;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			// The help item opens the help for the by-context list.
			case MENU_HELP:
				showHelpWindow(R.drawable.context_32_mp, R.string.app_name, R.string.by_context, "help_dashboard_by_context");
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
