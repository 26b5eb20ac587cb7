package com.dordador.goals.free.activities.base;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.dordador.goals.free.R;

/**
 * A list to pick one item from. The pick ends the screen with setResult(id of the item, intent
 * whose data is mBaseUri); the caller tells lists apart by that URI. With mUnassignVisible an
 * extra entry above the list answers mUnassignId ("none"). The add button opens the item's form
 * (ACTION_INSERT on mAddUri); the list shows the new item when it is back in front.
 *
 * A subclass sets its fields in onCreate(); onCreateAdapter() may replace the default adapter,
 * which binds mAdapterFields to mAdapterControls and then calls afterBindView() and onGetView().
 */
public abstract class PickList extends ListActivity {
	protected static final int MENU_ADD = Menu.FIRST;

	protected String mTitle;
	protected String[] mQueryFields;
	protected String[] mAdapterFields;
	protected int[] mAdapterControls;
	protected int mListItemLayout;
	protected Uri mBaseUri;
	protected Uri mAddUri;
	protected String mSortOrder;
	protected String mSelection;
	/** Alias of the main table in the provider's query for mBaseUri, for subclasses' selections. */
	protected String mMainTableAlias;
	protected String mItemName = "";
	protected String mItemNamePlural = "";
	protected boolean mUnassignVisible = false;
	protected int mUnassignId;

	protected Cursor mCursor;
	protected CursorAdapter mAdapter;

	protected abstract void onCreate();

	/** Called for each row view the list shows. */
	public void onGetView(int position, View view) {}

	/** Called after a row is bound; the list's cursor is on the row's record. */
	public void afterBindView(View view, Context context, Cursor cursor) {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreate();
		setContentView(R.layout.pick_list);
		setTitle(getString(R.string.app_name) + " - " + mTitle);

		mCursor = managedQuery(mBaseUri, mQueryFields, mSelection, null, mSortOrder);
		onCreateAdapter();
		setListAdapter(mAdapter);

		((TextView) findViewById(android.R.id.empty)).setText(getString(R.string.pick_list_empty, mItemNamePlural));

		View unassign = findViewById(R.id.pick_list_layout_unassign);
		if (mUnassignVisible) {
			unassign.setVisibility(View.VISIBLE);
			unassign.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pick(mUnassignId);
				}
			});
		} else
			unassign.setVisibility(View.GONE);

		findViewById(R.id.pick_list_layout_add_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addItem();
			}
		});
	}

	protected void onCreateAdapter() {
		mAdapter = new SimpleCursorAdapter(this, mListItemLayout, mCursor, mAdapterFields, mAdapterControls) {
			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				super.bindView(view, context, cursor);
				afterBindView(view, context, cursor);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				onGetView(position, v);
				return v;
			}
		};
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		pick((int) id);
	}

	/** Ends the list with the picked id as result code and mBaseUri as the result's data. */
	protected void pick(int id) {
		Intent data = new Intent();
		data.setData(mBaseUri);
		setResult(id, data);
		finish();
	}

	protected void addItem() {
		if (mAddUri != null)
			startActivity(new Intent(Intent.ACTION_INSERT, mAddUri));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		if (mAddUri != null)
			menu.add(Menu.NONE, MENU_ADD, 0, getString(R.string.pick_list_add, mItemName))
			.setIcon(android.R.drawable.ic_menu_add);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_ADD) {
			addItem();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
