/*
 * Reuses the project list for three screens chosen by the launching intent's action: someday
 * projects, stalled projects, or all projects for review. onCreate runs ProjectList's setup first
 * and then overrides the layout, title, adapter mapping and sort. For the two special actions it
 * also overrides the query URI and the in-list refresh settings. Rows also show the next review
 * date, a tap opens the project's actions instead of an editor, and editing goes through a menu
 * item that needs a selected row. In someday mode the add intent is marked with
 * EXTRA_SOMEDAY_PROJECT.
 */
package com.dordador.goals.free.activities.lists;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordador.goals.free.AppActions;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.managers.VisualHelpManager;
import com.dordador.goals.free.types.ECLDate;

public class ReviewProjects extends ProjectList {


	/**
	 * Intent extra key, set to true on add intents only when the list shows someday projects.
	 */
	public static final String EXTRA_SOMEDAY_PROJECT = "someday";

	protected final int MENU_EDIT = 31;
	protected final int MENU_REFRESH = 32;
	
	protected boolean mSomedayProjects = false;
	
	@Override
	protected void onCreate() {
		// Must run first, since the assignments below overwrite what ProjectList configured.
		super.onCreate();
		
		mItemLayout = R.layout.review_projects_list_item;
		mTitle = R.string.review_projects;
		mEditUri = Consts.PROJECTS_URI;
		
		mAdapterFields = new String[] { "name", "projectStatusIcon", "projectCatIcon", "nextReviewDate" };
		mAdapterControls = new int[] { R.id.project_list_item_text, R.id.project_list_item_image_button_status, 
									R.id.project_list_item_icon_category, R.id.project_list_next_review_date_text };
		
		// Sorting on lower(e.name) makes the order ignore letter case, unlike the plain e.name
		// sort in ProjectList.
		mSortOrder = " lower(e.name) asc";
		
		// The action picks the mode; any action other than the two checked here keeps
		// ProjectList's base URI and turns the refresh button off.
		if (AppActions.SOMEDAY_PROJECTS.equals(this.getIntent().getAction())) {
			mBaseUri = Consts.SOMEDAY_PROJECTS_URI;
			mUseIsInListFlag = true;
			mRefreshInListUri = Consts.REFRESH_SOMEDAY_PROJECTS_URI;
			mWarnIfListIsEmpty = true;
			mListEmptyMsg = R.string.no_someday_projects;
			mTitle = R.string.someday_maybe;
			mSomedayProjects = true;
		} else if (AppActions.REVIEW_STALLED_PROJECTS.equals(this.getIntent().getAction())) {
			mBaseUri = Consts.STALLED_PROJECTS_URI;
			mUseIsInListFlag = true;
			mRefreshInListUri = Consts.REFRESH_STALLED_PROJECTS_URI;
			mWarnIfListIsEmpty = true;
			mListEmptyMsg = R.string.no_stalled_projects;
		} else
			mRefreshBtn = false;
	}

	
	@Override
	protected void afterCreate() {
		// Runs ProjectList's afterCreate first, which has already registered the projects help
		// layout on the same button; the registration below comes after it.
		super.afterCreate();

		// register visual help
		ImageButton helpBtn = (ImageButton) findViewById(R.id.list_help);
		if (helpBtn != null) {
			if (AppActions.SOMEDAY_PROJECTS.equals(this.getIntent().getAction()))
				VisualHelpManager.getInstance().registerView(helpBtn, new int[] {}, new int[] { R.layout.help_someday_projects });
			else
				VisualHelpManager.getInstance().registerView(helpBtn, new int[] {}, new int[] { R.layout.help_review_projects });
		}
	}


	@Override
	protected void setViewText(TextView v, String value) {
		if (v.getId() == R.id.project_list_next_review_date_text) {
			// The date column arrives as text and is converted by ECLDate.intToExt for display;
			// every other mapped view shows its value unchanged.
			v.setText(ECLDate.intToExt(value, true));
		} else
			v.setText(value);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Uses getItemIdForView on the clicked row rather than the id argument.
		Uri uri = ContentUris.withAppendedId(Consts.ACTIONS_OF_PROJECT_URI, getItemIdForView(v));
		startActivity(new Intent(AppActions.ACTIONS_OF_PROJECT, uri));
	}
	
	@Override
	protected void afterBindItemView(View view, Cursor cursor) {
		super.afterBindItemView(view, cursor);
		TextView nextReviewText = (TextView) view.findViewById(R.id.project_list_next_review_date_text);
		// The date text is forced to white after ProjectList has coloured the name, so only the
		// name greys out.
		nextReviewText.setTextColor(Color.WHITE);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		MenuItem item = menu.add(Menu.NONE, MENU_EDIT, Menu.NONE, R.string.edit);
		item.setIcon(android.R.drawable.ic_menu_edit);
		item.setShortcut('1', 'e');
		
		return true;
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;
		
		// Handle item selection
		switch (item.getItemId()) {
		case MENU_HELP:
			if (mSomedayProjects)
				showHelpWindow(R.drawable.projects_32_mp, R.string.app_name,
					R.string.dashboard_button_someday, "help_dashboard_someday");
			else
				showHelpWindow(R.drawable.projects_32_mp, R.string.app_name,
						R.string.dashboard_button_projects_2, "help_dashboard_projects2");
			break;
		case MENU_EDIT:
			// Relies on the list's current selection, set by keyboard or trackball, rather than a
			// tap, because a tap opens the actions screen instead.
			long id = getListView().getSelectedItemId();
			if (id != AdapterView.INVALID_ROW_ID) {
				// onCreate sets mEditUri to PROJECTS_URI, so someday and stalled rows are also
				// edited through the projects URI.
				Uri uri = mEditUri != null ? ContentUris.withAppendedId(mEditUri, id)
						: ContentUris.withAppendedId(mBaseUri, id);
				startActivity(new Intent(Intent.ACTION_EDIT, uri));
			} else
				Toast.makeText(this, R.string.review_projects_select_project, Toast.LENGTH_SHORT).show();
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		
		return consumed;
	}
	
	@Override
	protected void onPrepareAddItemIntent(Intent addItemIntent) {
		if (mSomedayProjects)
			addItemIntent.putExtra(EXTRA_SOMEDAY_PROJECT, true);
	}
	
}
