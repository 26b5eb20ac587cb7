/*
 * Adds an optional filtering entry to an action list's options menu. Choosing it opens a
 * ByContextFiltering dialog that reports back through onResult, and a result of 1 rebuilds the
 * list's cursor and adapter. Subclasses turn the entry on by setting mFiltering in their own
 * onCreate.
 */
package com.dordador.goals.free.activities.lists.actionlists;

import android.view.Menu;
import android.view.MenuItem;

import com.dordador.goals.free.R;
import com.dordador.goals.free.dialogs.ByContextFiltering;

public class FilteredActionList extends ActionList {
	private static final int MENU_FILTERING = 33;
	protected boolean mFiltering = false;

	@Override
	protected void onCreate() {
		super.onCreate();
		mUseIsInListFlag = true;
		mWarnIfListIsEmpty = true;
		mViewOptions = false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_FILTERING: {
				ByContextFiltering f = new ByContextFiltering(this);
				f.setOnResultListener(this);
				f.show();
				return true;
			}
		}		

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		if (mFiltering) {
			menu.add(0, MENU_FILTERING, 0, R.string.filtering).setIcon(R.drawable.menu_settings);			
		}
		return true;
	}

	@Override
	public void onResult(Object sender, int result) {
		if (sender instanceof ByContextFiltering) {
			// Any other result from the dialog leaves the list as it is.
			if (result==1) {
				prepareCursor();	
				createAdapter();	
			}
		} else {
			super.onResult(sender, result);
		}
	}

}
