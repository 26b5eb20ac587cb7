/*
 * Shows the actions assigned to one contact, whose id comes from the last segment of the intent's
 * data URI and also keys the refresh URI. onCreate fills the list settings inherited from
 * FilteredActionList, and afterCreate then puts the contact's display name from the system
 * contacts provider into the header. If the name or the header view is missing, the default header
 * stays.
 */
package com.dordador.goals.free.activities.lists.actionlists;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;

/**
 * Actions assigned to one contact; the intent's data is BY_CONTACT_URI/contact id.
 */
public class ByContact extends FilteredActionList {
	protected long mContactId;

	@Override
	protected void onCreate() {
		super.onCreate();
		mTitle = R.string.by_contact;
		mBaseUri = getIntent().getData();
		mEditUri = Consts.ACTIONS_URI;
		mContactId = ContentUris.parseId(mBaseUri);
		// Deadline first, then category name (e3), then project name (e2), as the provider's
		// action join names them.
		mSortOrder = "t.deadlineDate asc,e3.name asc,e2.name asc";
		mListEmptyMsg = R.string.no_actions_of_contact;
		mRefreshInListUri = ContentUris.withAppendedId(Consts.REFRESH_BY_CONTACT_URI, mContactId);
	}

	@Override
	protected void afterCreate() {
		super.afterCreate();
		setHeader(R.drawable.contact_32_mp, R.string.by_contact);
		String name = getContactName();
		TextView header = (TextView) findViewById(R.id.action_list_left_text_view);
		if (header != null && name != null)
			header.setText(name);
	}

	/** The contact's display name from the contacts provider, or null if it is gone. */
	protected String getContactName() {
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, mContactId);
		Cursor c = getContentResolver().query(uri, new String[] { ContactsContract.Contacts.DISPLAY_NAME },
				null, null, null);
		// A null cursor from the contacts provider gives no name.
		if (c == null)
			return null;
		// A contact that no longer exists gives an empty cursor and so null.
		String result = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return result;
	}
}
