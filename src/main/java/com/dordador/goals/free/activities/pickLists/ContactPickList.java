/*
 * Configures a PickList for choosing one of the assigned contacts: it queries only row ids from
 * the assigned-contacts URI, hands the cursor to a ReadOnlyContactAdapter, and sets no add URI, so
 * rows can be picked but not created.
 */
package com.dordador.goals.free.activities.pickLists;

import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.View;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.adapters.ReadOnlyContactAdapter;
import com.dordador.goals.free.activities.base.PickList;

public class ContactPickList extends PickList
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The add button is looked up and hidden only after the base setup in super.onCreate has
		// run, so contacts are picked here but never added.
		findViewById(R.id.pick_list_layout_add_button).setVisibility(View.GONE);
	}

	@Override
	protected void onCreate()
	{
		mTitle = getString(R.string.select_contact);
		mQueryFields = new String[] {BaseColumns._ID};
		mListItemLayout = R.layout.pick_list_element;
		// The adapter field and control arrays are left empty, so no columns are mapped by name;
		// row binding is left to the adapter made in onCreateAdapter.
		mAdapterFields = new String[] {};
		mAdapterControls = new int[] {};
		mBaseUri = Consts.ASSIGNED_CONTACTS_URI;

		mItemName = getString(R.string.contact_item);
		mItemNamePlural = getString(R.string.contact_item_plural);
	}

	@Override
	protected void onCreateAdapter()
	{
		mAdapter = new ReadOnlyContactAdapter(this, mListItemLayout, mCursor);
	}
}
