/*
 * Shows the actions tied to one context, whose id comes from the last segment of the launching
 * intent's URI. onCreate sets the list settings, afterCreate fills the header from that context's
 * stored name and icon, and the same id scopes the refresh URI and is put into the intent for
 * adding an item.
 */
package com.dordador.goals.free.activities.lists.actionlists;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.managers.VisualHelpManager;

public class ByContext extends FilteredActionList {
	protected int mContextId;
		
	@Override
	protected void onCreate() {
		// The parent runs first, so every assignment below replaces any value the parents set;
		// mFiltering turns on the filtering menu entry.
		super.onCreate();
		mListLayout = R.layout.action_list_header;
		mTitle = R.string.by_context;
		mBaseUri = getIntent().getData();
		mEditUri = Consts.ACTIONS_URI;
		// A data URI ending in "/7" gives 7; a last segment that is not an integer makes
		// Integer.valueOf throw NumberFormatException.
		mContextId = Integer.valueOf(getIntent().getData().getLastPathSegment());
		mSortOrder = "fi.sortOrder1 desc,t.deadlineDate asc,e3.name asc,e2.name asc";
		mListEmptyMsg = R.string.no_actions_assigned_to_context;
		mFocusBtnDisabled = true;
		mFiltering = true;
	}
	
	@Override
	protected void afterCreate() {
		super.afterCreate();
		updateTitle();
		
		ImageButton button = (ImageButton)findViewById(R.id.list_help);
		if (button!=null) {
			VisualHelpManager m = VisualHelpManager.getInstance();
			m.registerView(button, new int[]{ }, new int[]{R.layout.help_by_context});
		}		
	}
	
	@Override
	protected Uri getRefreshInListUri() {
		return ContentUris.withAppendedId(Consts.REFRESH_BY_CONTEXT_LIST_URI, mContextId);
	}
	
	public void updateTitle() {
		Cursor c;
		String[] columns;
		Drawable d;
		Rect r;
		
		columns = new String[] { "e.name", "ic.resourceId32 icon32" };
		// Columns are read by position: index 0 is the context name and index 1 the icon resource
		// id, so this array's order must match the getInt and getString calls below.
		c = getContentResolver().query(ContentUris.withAppendedId(Consts.CONTEXTS_URI, mContextId), columns, null, null, null);
		c.moveToFirst();
		
		d = getResources().getDrawable(c.getInt(1));
		r = new Rect(0, 0, 32, 32);
		d.setBounds(r);
		((ImageView)findViewById(R.id.action_list_left_image_view)).setImageDrawable(d);		
		((TextView)findViewById(R.id.action_list_left_text_view)).setText(c.getString(0));
		c.close();		
	}
	
	@Override
	protected void onPrepareAddItemIntent(Intent i) {
		i.putExtra(Consts.EXTRA_CONTEXT_ID, mContextId);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_HELP: {
				// The help item opens help; other ids go to the parent.
				showHelpWindow(R.drawable.context_32_mp, R.string.app_name, R.string.by_context, "help_dashboard_by_context");
				return true;
			}
		}		

		return super.onOptionsItemSelected(item);
	}	
}
