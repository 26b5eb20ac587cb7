/*
 * Starts ACTION_PICK screens on the guided tour database and checks what each returns. pick
 * resolves the intent, confirms the screen class and the label of the chosen row, then clicks that
 * row. assertResult then expects the screen to finish with the picked id as its result code and a
 * URI as its result data. The category list's add and unassign buttons and the contact list, fed
 * from an inserted device contact, are tested the same way.
 */
package com.dordador.goals.free.activities.pickLists;

import static com.dordador.goals.free.activities.Screens.list;
import static com.dordador.goals.free.activities.Screens.start;
import static com.dordador.goals.free.activities.Screens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickListsTest {
	@Before
	public void setUp() {
		Screens.useGuidedTour();
	}

	/** Opens the pick list that the manifest gives ACTION_PICK on uri, picks the row named name. */
	static Activity pick(Uri uri, Class<?> expected, int row, String name) throws Exception {
		// The manifest decides which pick list handles ACTION_PICK on uri; the class check catches
		// a wrong mapping.
		Activity list = start(new Intent(Intent.ACTION_PICK, uri));
		assertEquals(expected, list.getClass());
		View view = list(list).getChildAt(row);
		// Checks the row's label before clicking, so a wrong row fails by name rather than by id.
		assertEquals(name, ((TextView) view.findViewById(R.id.pick_list_element_text_view)).getText().toString());
		// Passes the row's own item id, as a real click would.
		list(list).performItemClick(view, row, list(list).getItemIdAtPosition(row));
		return list;
	}

	static void assertResult(Activity list, String id, Uri uri) {
		assertTrue(list.isFinishing());
		// The picked id comes back as the result code, compared as a string so expected ids can
		// come from value.
		assertEquals(id, String.valueOf(shadowOf(list).getResultCode()));
		assertEquals(uri, shadowOf(list).getResultIntent().getData());
	}

	@Test
	public void pickListsReturnThePickedIdAndTheirUri() throws Exception {
		// Contexts answer with CONTEXTS_NATA_URI rather than the URI they were picked from;
		// projects and categories answer with their own URI.
		assertResult(pick(Consts.CONTEXTS_URI, ContextPickList.class, 3, "Office"),
				value(Consts.CONTEXTS_URI, "c._id", "Office"), Consts.CONTEXTS_NATA_URI);
		assertResult(pick(Consts.PROJECTS_URI, ProjectPickList.class, 2, "Plan the holiday"),
				value(Consts.PROJECTS_URI, "p._id", "Plan the holiday"), Consts.PROJECTS_URI);
		assertResult(pick(Consts.PROJECT_CATS_URI, ProjectCategoryPickList.class, 1, "Work"),
				value(Consts.PROJECT_CATS_URI, "pc._id", "Work"), Consts.PROJECT_CATS_URI);
	}

	@Test
	public void categoryListUnassignsAndAddsThroughTheForm() throws Exception {
		Activity categories = start(new Intent(Intent.ACTION_PICK, Consts.PROJECT_CATS_URI));
		categories.findViewById(R.id.pick_list_layout_add_button).performClick();
		Intent add = shadowOf(categories).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals(Consts.PROJECT_CAT_URI, add.getData());
		// Unassign finishes at once with result code 1 and the categories URI.
		categories.findViewById(R.id.pick_list_layout_unassign).performClick();
		assertResult(categories, "1", Consts.PROJECT_CATS_URI);
	}

	@Test
	public void contactListShowsDeviceNamesAndReturnsTheContact() throws Exception {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ContentValues values = new ContentValues();
		// The contact gets _ID 1 so it matches the tour's contact; ContactPickList then hides the
		// add button.
		values.put(ContactsContract.Contacts._ID, 1); // the guided tour's contact
		values.put(ContactsContract.Contacts.DISPLAY_NAME, "Anna Berg");
		Robolectric.setupActivity(Activity.class).getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
		Activity contacts = pick(Consts.ASSIGNED_CONTACTS_URI, ContactPickList.class, 0, "Anna Berg");
		assertEquals(View.GONE, contacts.findViewById(R.id.pick_list_layout_add_button).getVisibility());
		assertResult(contacts, "1", Consts.ASSIGNED_CONTACTS_URI);
	}
}
