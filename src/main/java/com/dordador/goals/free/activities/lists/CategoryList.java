/*
 * Shows project categories as a list whose rows carry a status button that cycles the category's
 * status in place. onCreate only fills the SimpleList configuration fields. afterCreate reads
 * column indexes from mCursor, so it relies on the base class having opened that cursor in
 * between. Each bound row stores the current status in the tags of its status button and name
 * text, and onClick and the colour method read those tags rather than the cursor. A status click
 * writes the next status through the content resolver and requeries, which rebinds the rows with
 * fresh tags.
 */
package com.dordador.goals.free.activities.lists;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.base.SimpleList;
import com.dordador.goals.free.exporters.ExportData;
import com.dordador.goals.free.managers.VisualHelpManager;
import com.dordador.goals.free.providers.ProjCatStatuses;

public class CategoryList extends SimpleList {

	protected ProjCatStatuses mStatuses;
	protected int mStatusIconIdx;
	protected int mStatusIdIdx;
	
	@Override
	protected void onCreate() {
		//
		// configure simple list
		//
		mTitle = R.string.category_list;
		mListLayout = R.layout.category_list; 
		mItemLayout = R.layout.category_list_item;
		// Column order matters: updateCategoryNameColor reads index 3 (pc.status) and
		// getExportData reads indexes 1 and 3, so inserting a field here shifts them.
		mQueryFields = new String[] { "pc._id", "e.name", "ic.resourceId32", "pc.status", "pcsi.resourceId32 statusIcon32" };
		mSortOrder = "e.name";
		mAdapterFields = new String[] { "name", "resourceId32", "statusIcon32" };
		mAdapterControls = new int[] { R.id.category_list_item_text, R.id.category_list_item_icon, R.id.category_list_item_image_button_status };
		mBaseUri = Consts.PROJECT_CATS_URI;
		mAddUri = Consts.PROJECT_CAT_URI;
		mRefreshBtn = false;
	}

	@Override
	protected void afterCreate() {
		// get some views and manually manage the add button
		mAddButton = (ImageButton) this.findViewById(R.id.category_list_image_button_add);
		
		mStatuses = new ProjCatStatuses(getContentResolver(), getResources());
		
		// prepare views
		this.mStatusIdIdx = mCursor.getColumnIndexOrThrow("status");
		this.mStatusIconIdx = mCursor.getColumnIndexOrThrow("statusIcon32");
		
		// register visual help
		ImageButton helpBtn = (ImageButton) findViewById(R.id.list_help);
		if (helpBtn != null)
			VisualHelpManager.getInstance().registerView(helpBtn, new int[] {}, new int[] { R.layout.help_category });
	}
		
	@Override
	protected void afterBindItemView(View view, Cursor cursor) {
		//
		// add click listener for "status" button because it is inside the list item and
		// we need these events
		//
		super.afterBindItemView(view, cursor);
		ImageButton btn = (ImageButton) view.findViewById(R.id.category_list_item_image_button_status);
		// Reads from mCursor, not the cursor argument, so it assumes mCursor sits on the row being
		// bound.
		btn.setTag(Integer.valueOf(mCursor.getInt(mStatusIdIdx)));
		btn.setOnClickListener(this);
		view.findViewById(R.id.category_list_item_text).setTag(Integer.valueOf(mCursor.getInt(mStatusIdIdx)));
		updateCategoryNameColor(view);
	}	

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if (v.getId() == R.id.category_list_item_image_button_status) {
			// The tag holds the status shown when the row was bound; moveToNext steps from it, and
			// mStatuses then reports the new id and description.
			mStatuses.moveToNext((Integer) v.getTag());
			// The row is taken to be the status button's parent, so the button is expected to be a
			// direct child of the list item layout.
			long id = getItemIdForView((View) v.getParent());
			Uri uri = ContentUris.withAppendedId(Consts.PROJ_CAT_STATUS_URI, id);
			
			ContentValues values = new ContentValues();
			values.put("status", mStatuses.getId());
			this.getContentResolver().update(uri, values, null, null);
					
			mListToast.showListToast((View) v.getParent(), mStatuses.getDescr());
			
			// Requerying rebinds the rows, so the button tag and the name colour pick up the saved
			// status.
			mCursor.requery();
		}
	}
	
	protected void updateCategoryNameColor(View listItemView) {
		// Index 3 is pc.status in mQueryFields.
		updateCategoryNameColor(listItemView, mCursor.getInt(3));
	}
	
	/**
	 * The colour follows the text view's tag, not statusId: an inactive tag greys the name, and
	 * any other value gives white.
	 */
	protected void updateCategoryNameColor(View listItemView, int statusId) {
		TextView categoryName = (TextView) listItemView.findViewById(R.id.category_list_item_text);
		
		// change text colours
		if (((Integer) categoryName.getTag()) == Consts.PROJECT_CAT_STATUS_INACTIVE)
			categoryName.setTextColor(getResources().getColor(R.color.color_inactive_gray));
		else
			categoryName.setTextColor(Color.WHITE);
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;
		
		// Handle item selection
		switch (item.getItemId()) {
		case MENU_HELP:
			showHelpWindow(R.drawable.goals_logo_icon_32, R.string.html_help_categories_list_title1, 
					R.string.html_help_categories_list_title2, "new_help_dashboard_categories");
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		
		return consumed;
	}
	
	@Override
	protected ExportData getExportData() {
		ExportData expData = new ExportData(mCursor, R.string.exp_cat_filename, this);
		// Exports the name (index 1) and the status (index 3), with mStatuses passed for the
		// status column.
		expData.add(1, R.string.exp_cat_name).add(3, R.string.exp_cat_status, this.mStatuses);
		return expData;
	}	
}
