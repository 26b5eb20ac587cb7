package com.dordador.goals.free.activities.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.dordador.goals.free.R;

/**
 * Shows the contacts whose ids the cursor holds (column _id). Each name is read from the
 * device's contacts provider; a contact that is no longer there is shown by its id.
 */
public class ReadOnlyContactAdapter extends ResourceCursorAdapter {

	public ReadOnlyContactAdapter(Context context, int layout, Cursor c) {
		super(context, layout, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String contactId = cursor.getString(cursor.getColumnIndexOrThrow(BaseColumns._ID));
		String name = contactId;
		Cursor contact = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME },
				BaseColumns._ID + "=?", new String[] { contactId }, null);
		if (contact != null) {
			if (contact.moveToFirst())
				name = contact.getString(0);
			contact.close();
		}
		((TextView) view.findViewById(R.id.pick_list_element_text_view)).setText(name);
		((ImageView) view.findViewById(R.id.pick_list_element_image_view2)).setImageResource(R.drawable.ic_menu_import_contact);
	}
}
