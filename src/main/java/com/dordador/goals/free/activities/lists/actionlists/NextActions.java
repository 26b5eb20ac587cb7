/*
 * Shows the next-actions list, sorted by deadline and then by two name columns, with its own
 * header, help view and help window. Before each list refresh it runs the automatic next-action
 * update URI so the reloaded list reflects it.
 */
package com.dordador.goals.free.activities.lists.actionlists;

import android.view.MenuItem;
import android.widget.ImageButton;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.managers.VisualHelpManager;

public class NextActions extends FilteredActionList {

	@Override
	protected void onCreate() {
		super.onCreate();
		mTitle = R.string.next_action_list;
		mBaseUri = Consts.NEXT_ACTIONS_URI;	
		mEditUri = Consts.ACTIONS_URI;	
		mSortOrder = "t.deadlineDate asc,e3.name asc,e2.name asc";		
		mListEmptyMsg = R.string.no_next_actions;
		mRefreshInListUri = Consts.REFRESH_NEXT_ACTIONS_URI;
		mFocusBtnDisabled = true;
	}
	
	@Override
	protected void afterCreate() {
		super.afterCreate();
		setHeader(R.drawable.nextaction_32_mp, R.string.next_actions);
		
		ImageButton button = (ImageButton)findViewById(R.id.list_help);
		if (button!=null) {
			VisualHelpManager m = VisualHelpManager.getInstance();
			m.registerView(button, new int[]{ }, new int[]{R.layout.help_next_actions});
		}		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_HELP: {
				showHelpWindow(R.drawable.nextaction_32_mp, R.string.app_name, R.string.dashboard_button_next_actions, "help_dashboard_next_actions");
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}	
	
	@Override
	public void refreshListView() {
		// Must come before super.refreshListView(); the query is run only for its effect on the
		// provider and its cursor is closed immediately.
		getContentResolver().query(Consts.UPDATE_AUTO_NEXT_ACTION_URI, null, null, null, null).close();
		super.refreshListView();
	}
}
