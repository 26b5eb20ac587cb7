/*
 * Lets the user pick a context, either sorted by name or, when opened with the by-distance URI,
 * sorted by stored distance with that distance shown in a second text view. The mode is fixed in
 * onCreate from the intent data and then steers the menu, the sort order and row binding. The menu
 * can open a map to pick from instead, and a non-cancelled map result becomes this list's result.
 * In distance mode a settings screen can also be opened; on return, the miles preference is read
 * again and the rows are rebound.
 */
package com.dordador.goals.free.activities.pickLists;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.dordador.goals.free.AppActions;
import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.base.PickList;
import com.dordador.goals.free.database.SQLHelper;

public class ContextPickList extends PickList
{
	protected static final int MENU_SELECT_FROM_MAP = 11;
	protected static final int MENU_SETTINGS = 12;

	protected static final int RQ_CONTEXT = 20;
	protected static final int RQ_SETTINGS = 21;

	protected boolean mByDistance = false;
	protected boolean mDistanceInMiles = true; 

	@Override
	protected void onCreate()
	{
		mTitle = getString(R.string.select_context);
		// Keep this column order: afterBindView reads the distance by index 3, so c.distance must
		// stay fourth.
		mQueryFields = new String [] {"c." + BaseColumns._ID, "e.name", "ic.resourceId32", "c.distance"};
		mAdapterFields = new String[] {"resourceId32", "name"};
		mListItemLayout = R.layout.pick_list_element;
		mAdapterControls = new int[] {R.id.pick_list_element_image_view2, R.id.pick_list_element_text_view};
		mBaseUri = Consts.CONTEXTS_NATA_URI;

		mItemName = getString(R.string.context_item);
		mItemNamePlural = getString(R.string.context_item_plural);
		
		mMainTableAlias = "c";
		// getData() must be non-null here; only an intent URI that compares equal to the
		// by-distance URI turns on distance mode.
		if(getIntent().getData().compareTo(Consts.CONTEXTS_BY_DISTANCE_URI) == 0)
		{
			mSortOrder = "c.distance";
			mByDistance = true;
		}
		else
			mSortOrder = "e.name";

		mAddUri = Consts.CONTEXT_URI;
		
		mDistanceInMiles = new AppPreferences(this).getDistanceInMiles();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		
		MenuItem mi = menu.add(Menu.NONE, MENU_SELECT_FROM_MAP, 0, R.string.select_from_map);
		mi.setIcon(android.R.drawable.ic_menu_mapmode);
		// Settings are offered only in distance mode, the one mode whose display depends on the
		// miles preference.
		if(mByDistance)
		{
			mi = menu.add(Menu.NONE, MENU_SETTINGS, 0, R.string.settings);
			mi.setIcon(R.drawable.menu_settings);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result;
		Cursor cursor;

		switch(item.getItemId())
		{
			case MENU_SELECT_FROM_MAP:
				// The count query yields one row with the number of contexts that have a location
				// in column 0; when it is zero, an alert is shown and the map is not opened.
				cursor = getContentResolver().query(Consts.COUNT_CONTEXTS_WITH_LOCATION_URI, null, null, null, null);
				cursor.moveToFirst();
				int count = cursor.getInt(0);
				cursor.close();
				if(count == 0)
					new AlertDialog.Builder(this)
					.setIcon(R.drawable.dialog_alert)
					.setTitle(R.string.app_name)
					.setMessage(R.string.no_contexts_with_location)
					.setPositiveButton (R.string.ok, null)
					.show();
				else
				{
					Intent intent = new Intent(AppActions.MAP);
					intent.putExtra(Consts.EXTRA_DO_NOT_SHOW_ZOOM_AND_PRESS_MESSAGE, true);
					intent.putExtra(Consts.EXTRA_SELECT_CONTEXT_MODE, true);
					startActivityForResult(intent, RQ_CONTEXT);
				}
				result = true;
				break;

			case MENU_SETTINGS:
				Intent intent = new Intent(AppActions.SETTINGS);
				startActivityForResult(intent, RQ_SETTINGS);
				result = true;
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		if(requestCode == RQ_CONTEXT)
		{
			if(resultCode != RESULT_CANCELED)
			{
				// Only the result code is forwarded, with no data intent, and this list closes so
				// the map choice stands in for a pick from the list.
				setResult(resultCode);
				finish();
			}
		}
		else if(requestCode == RQ_SETTINGS)
		{
			mDistanceInMiles = new AppPreferences(this).getDistanceInMiles();
			SimpleCursorAdapter adapter = (SimpleCursorAdapter)getListView().getAdapter();
			// Rebinding makes afterBindView format every distance again in the unit just read.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGetView(int position, View view)
	{
		if(mByDistance)
		{
			TextView tv = (TextView)view.findViewById(R.id.pick_list_element_text_view2);
			tv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterBindView(View view, Context context, Cursor cursor)
	{
		if(mByDistance)
		{
			float distance = mCursor.getFloat(3);
			TextView tv = (TextView)view.findViewById(R.id.pick_list_element_text_view2);
			tv.setVisibility(View.VISIBLE);
			// MAX_REAL marks a context with no distance and leaves the cell blank; otherwise the
			// value is divided by Consts.MILE when miles are set, and %9.2f right-aligns it in
			// nine characters, so 3.5 shows as five spaces then 3.50.
			if(distance != SQLHelper.MAX_REAL)
			{
				if(mDistanceInMiles)
					distance /= Consts.MILE;
				tv.setText(String.format("%9.2f", distance));
			}
			else
				tv.setText("");
		}
	}
}
