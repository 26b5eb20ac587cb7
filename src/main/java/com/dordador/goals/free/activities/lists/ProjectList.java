/*
 * Lists projects, each row showing a category icon and a status button, and links to the category
 * list through the menu. onCreate fills the SimpleList configuration, and afterCreate builds the
 * status helper and resolves column indexes from mCursor. afterBindItemView tags each row with the
 * project status and with its category's status. Clicking the status button toggles between active
 * and inactive and saves the change, and the name colour depends on both statuses. Export builds a
 * second ProjectStatuses with a false flag that lives only until the export finishes, while
 * mStatuses lives until onDestroy.
 */
package com.dordador.goals.free.activities.lists;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dordador.goals.free.AppActions;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.base.SimpleList;
import com.dordador.goals.free.exporters.AfterExportListener;
import com.dordador.goals.free.exporters.ExportData;
import com.dordador.goals.free.exporters.FieldData;
import com.dordador.goals.free.managers.VisualHelpManager;
import com.dordador.goals.free.providers.ProjectStatuses;

public class ProjectList extends SimpleList {

	protected ProjectStatuses mStatuses;
	protected int mStatusIconIdx;
	protected int mStatusIdIdx;
	/**
	 * Index of the category's status column, used to grey out projects whose category is inactive.
	 */
	protected int mProjectCatStatusIdx;
    final protected static int MENU_CATEGORIES = 10;
    /**
     * Built anew for each export in getExportData, then closed and cleared by the after-export
     * listener.
     */
    ProjectStatuses mCsvStatuses;
	
	@Override
	protected void onCreate() {
		//
		// set some required parameters
		//
		mTitle = R.string.project_list;
		mListLayout = R.layout.action_list_header;
		mItemLayout = R.layout.project_list_item; 
		// Positions are relied on elsewhere: index 1 (p.status) feeds updateProjectNameColor, and
		// export reads indexes 1, 3 and 7. The alias pojectCatStatus must match the name looked up
		// in afterCreate.
		mQueryFields = new String[] { "p._id", "p.status", "p.projectCatId", "e.name", 
				"ic.resourceId32 projectCatIcon", "psi.resourceId32 projectStatusIcon",
				"pc.status pojectCatStatus", "p.nextReviewDate" };
		mSortOrder = "e.name";
		mAdapterFields = new String[] { "name", "projectStatusIcon", "projectCatIcon" };
		mAdapterControls = new int[] { R.id.project_list_item_text, R.id.project_list_item_image_button_status, R.id.project_list_item_icon_category };
		mBaseUri = Consts.PROJECTS_URI;
		// mRefreshBtn is not set here, so the SimpleList default applies; ReviewProjects turns it
		// off in its plain mode.
		mAddUri = Consts.PROJECT_URI;
	}

	@Override
	protected void afterCreate() {
		// get some views and manually manage the add button
		mAddButton = (ImageButton) this.findViewById(R.id.action_list_image_button_add);
		
		// Built with the true flag, unlike the false one used for export; both instances are
		// closed when no longer needed.
		mStatuses = new ProjectStatuses(getContentResolver(), getResources(), true);
		
		// prepare views
		this.mStatusIdIdx = mCursor.getColumnIndexOrThrow("status");
		this.mStatusIconIdx = mCursor.getColumnIndexOrThrow("projectStatusIcon");
		this.mProjectCatStatusIdx = mCursor.getColumnIndexOrThrow("pojectCatStatus");
		
		// register visual help
		ImageButton helpBtn = (ImageButton) findViewById(R.id.list_help);
		if (helpBtn != null)
			VisualHelpManager.getInstance().registerView(helpBtn, new int[] {}, new int[] { R.layout.help_projects });
		
		setHeader(R.drawable.projects_32_mp, R.string.projects);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		MenuItem item = menu.add(Menu.NONE, MENU_CATEGORIES, Menu.NONE, R.string.categories_of_projects);
		item.setIcon(R.drawable.ic_menu_show_list);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;
		
		// Handle item selection
		switch (item.getItemId()) {
		case MENU_CATEGORIES:
			startActivity(new Intent(AppActions.CATEGORY_LIST));
			break;
		case MENU_HELP:
			showHelpWindow(R.drawable.projects_32_mp, R.string.app_name, 
					R.string.project_list, "help_dashboard_projects");
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		
		return consumed;
	}
	
	@Override
	protected void afterBindItemView(View view, Cursor cursor) {
		super.afterBindItemView(view, cursor);
		ImageButton btn = (ImageButton) view.findViewById(R.id.project_list_item_image_button_status);
		// The status button keeps the project's own status, while the name text below gets the
		// category's status; the colour method relies on that split.
		btn.setTag(Integer.valueOf(mCursor.getInt(mStatusIdIdx)));
		btn.setOnClickListener(this);
		view.findViewById(R.id.project_list_item_text).setTag(Integer.valueOf(mCursor.getInt(mProjectCatStatusIdx)));
		updateProjectNameColor(view);
	}	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if (v.getId() == R.id.project_list_item_image_button_status) {
			// update status
			int statusId = (Integer) v.getTag();
			
			// Only active and inactive are cycled and saved. Inactive until, finished and dropped
			// only show a toast, and any other value does nothing.
			if (statusId == Consts.PROJECT_STATUS_ACTIVE || statusId == Consts.PROJECT_STATUS_INACTIVE) {
				// move to next status
				mStatuses.moveToNext(statusId);
				statusId = mStatuses.getId();
				// As in the category list, the row is found as the button's parent, and the update
				// goes to PROJECT_STATUS_URI with the row id appended.
				long id = getItemIdForView((View) v.getParent());
				Uri uri = ContentUris.withAppendedId(Consts.PROJECT_STATUS_URI, id);
				ContentValues values = new ContentValues();
				values.put("status", statusId);
				this.getContentResolver().update(uri, values, null, null);
						
				mListToast.showListToast((View) v.getParent(), mStatuses.getDescr());
				
				// requery
				mCursor.requery();
			} else if (statusId == Consts.PROJECT_STATUS_INACTIVE_UNTIL) {
				// inactive before:
				mListToast.showListToast((View) v.getParent(), (String) getResources().getText(R.string.toast_inactive_before), -10);
			} else if (statusId == Consts.PROJECT_STATUS_FINISHED) {
				// finished
				mListToast.showListToast((View) v.getParent(), (String) getResources().getText(R.string.toast_finished), -10);
			} else if (statusId == Consts.PROJECT_STATUS_DROPPED) {
				mListToast.showListToast((View) v.getParent(), (String) getResources().getText(R.string.toast_dropped), -10);
			}
		}
	}
	
	protected void updateProjectNameColor(View listItemView) {
		// Index 1 is p.status in mQueryFields, so the second argument is the project's own status
		// while the tag carries the category's.
		updateProjectNameColor(listItemView, mCursor.getInt(1));
	}
	
	/**
	 * An inactive category greys the name whatever the project's own status is. Otherwise only
	 * an active project shows white.
	 */
	protected void updateProjectNameColor(View listItemView, int statusId) {
		// Example: an active project in an inactive category turns grey by the first test, and an
		// inactive project in an active category turns grey by the second; only an active project
		// in an active category shows white.
		TextView projectName = (TextView) listItemView.findViewById(R.id.project_list_item_text);
		
		// change text colours
		if (((Integer) projectName.getTag()) == Consts.PROJECT_CAT_STATUS_INACTIVE)
			// if category is inactive, set text to gray
			projectName.setTextColor(getResources().getColor(R.color.color_inactive_gray));
		else
		if (statusId != Consts.PROJECT_STATUS_ACTIVE)
			projectName.setTextColor(getResources().getColor(R.color.color_inactive_gray));
		else
			projectName.setTextColor(Color.WHITE);
	}
	
	@Override
	protected ExportData getExportData() {
		// A fresh instance with the false flag is made on each export and assigned to the field
		// that the listener later clears.
		mCsvStatuses = new ProjectStatuses(getContentResolver(), getResources(), false);
		ExportData expData = new ExportData(mCursor, R.string.exp_pr_filename, this);
		// Exports the name (index 3), the status (index 1) through mCsvStatuses, and the next
		// review date (index 7) typed as a date.
		expData.add(3, R.string.exp_pr_name)
					.add(1, R.string.exp_pr_status, mCsvStatuses)
					.add(7, R.string.exp_pr_next_review_date, FieldData.FieldType.DATE);
		expData.setAfterExportListener(new AfterExportListener() {
			@Override
			public void afterExport() {
				// Closed once the export finishes, so this instance lives only as long as one
				// export.
				mCsvStatuses.close();
				mCsvStatuses = null;
			}
		});
		return expData;
	}

	@Override
	protected void onDestroy() {
		// mStatuses is created in afterCreate and is closed here before the superclass teardown.
		mStatuses.close();
		super.onDestroy();
	}
}
