/*
 * Lists contexts with their icons and adds a menu entry that opens a map of contexts. onCreate
 * fills the SimpleList configuration, and afterCreate wires the add button, the header and help.
 * The bind and click overrides only delegate to SimpleList. Before launching the map,
 * onOptionsItemSelected asks the provider how many contexts have a location and shows an alert
 * instead when none do.
 */
package com.dordador.goals.free.activities.lists;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.dordador.goals.free.AppActions;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.base.SimpleList;
import com.dordador.goals.free.exporters.ExportData;
import com.dordador.goals.free.managers.VisualHelpManager;

public class ContextList extends SimpleList implements View.OnClickListener {

	final protected static int MENU_SHOW_MAP = 10;

	@Override
	protected void onCreate() {
		//
		// configure the list
		//
		mTitle = R.string.context_list;
		mListLayout = R.layout.action_list_header; 
		mItemLayout = R.layout.context_list_item;
		// getExportData reads index 2 here (e.name), so the field order and that index must change
		// together.
		mQueryFields = new String[] { "c._id", "c.iconId", "e.name", "ic.resourceId16 icon16", "ic.resourceId32 icon32" };
		mSortOrder = "e.name";
		mAdapterFields = new String[] { "name", "icon32" };
		mAdapterControls = new int[] { R.id.context_list_item_text, R.id.context_list_item_icon };
		mBaseUri = Consts.CONTEXTS_URI;
		mAddUri = Consts.CONTEXT_URI;
		mRefreshBtn = false;
	}

	@Override
	protected void afterCreate() {
		// get some views and manually manage the add button
		mAddButton = (ImageButton) this.findViewById(R.id.action_list_image_button_add);
		
		setHeader(R.drawable.context_32_mp, R.string.dashboard_button_contexts);

		// register visual help
		ImageButton helpBtn = (ImageButton) findViewById(R.id.list_help);
		if (helpBtn != null)
			VisualHelpManager.getInstance().registerView(helpBtn, new int[] {}, new int[] { R.layout.help_contexts });
	}
		
	@Override
	protected void afterBindItemView(View view, Cursor cursor) {
		super.afterBindItemView(view, cursor);
	}	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// Added after super, so the base menu entries come first; MENU_SHOW_MAP has to differ from
		// the item ids SimpleList adds.
		MenuItem item = menu.add(Menu.NONE, MENU_SHOW_MAP, Menu.NONE, R.string.contexts_show_map);
		item.setIcon(R.drawable.ic_menu_mapmode);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;
		
		switch (item.getItemId()) {
		case MENU_SHOW_MAP:
			// check that we have contexts with location
			Cursor contextCount = getContentResolver().query(Consts.COUNT_CONTEXTS_WITH_LOCATION_URI, null, null, null, null);
			// The count query is expected to return one row whose first column is the number of
			// contexts with a location.
			contextCount.moveToFirst();
			int countContexts = contextCount.getInt(0);
			// Closed right after reading, so the cursor is released on both the alert path and the
			// map path.
			contextCount.close();
			if (countContexts == 0) {
				new AlertDialog.Builder(this).setIcon(R.drawable.dialog_alert).setTitle(R.string.app_name)
						.setMessage(R.string.no_contexts_with_location)
						.setPositiveButton(R.string.ok, null).show();
				// Breaking here leaves consumed true, so the menu event counts as handled even
				// though no map opens.
				break;
			}
			
			Intent it = new Intent(AppActions.MAP);
			it.putExtra(Consts.EXTRA_DO_NOT_SHOW_ZOOM_AND_PRESS_MESSAGE, true);
			startActivity(it);
			break;
		case MENU_HELP:
			showHelpWindow(R.drawable.context_32_mp, R.string.app_name, R.string.context_list, "help_dashboard_contexts");
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		
		return consumed;
	}
	

	@Override
	protected ExportData getExportData() {
		ExportData expData = new ExportData(mCursor, R.string.exp_ctx_filename, this);
		expData.add(2, R.string.exp_ctx_name);
		return expData;
	}	
}
