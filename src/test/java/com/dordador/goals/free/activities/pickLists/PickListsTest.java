package com.dordador.goals.free.activities.pickLists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.database.DatabaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PickListsTest {
	ContentResolver mResolver;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		mResolver = context.getContentResolver();
		DatabaseInfo.setDatabaseId(0, context); // the guided tour
		mResolver.query(Consts.DATABASE_ID_CHANGED_URI, new String[] { "0" }, null, null, null).close();
	}

	/** Opens the pick list that the manifest gives ACTION_PICK on the URI, its rows laid out. */
	Activity pick(Uri uri, Class<? extends Activity> expected) throws Exception {
		Intent intent = new Intent(Intent.ACTION_PICK, uri);
		intent.setDataAndType(uri, intent.resolveTypeIfNeeded(mResolver));
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		assertEquals(expected.getName(), info.activityInfo.name);
		Activity list = Robolectric.buildActivity(expected, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView view = list.findViewById(android.R.id.list);
		view.measure(0, 0);
		view.layout(0, 0, 480, 4000);
		return list;
	}

	static View row(Activity list, String name) {
		ListView view = list.findViewById(android.R.id.list);
		for (int i = 0; i < view.getChildCount(); i++) {
			TextView text = view.getChildAt(i).findViewById(R.id.pick_list_element_text_view);
			if (name.equals(text.getText().toString()))
				return view.getChildAt(i);
		}
		throw new AssertionError(name + " not listed");
	}

	/** Clicks the row and checks the result: the item's id and the list's URI. */
	static void assertPicks(Activity list, View row, int id, Uri uri) {
		ListView view = list.findViewById(android.R.id.list);
		view.performItemClick(row, view.getPositionForView(row), view.getItemIdAtPosition(view.getPositionForView(row)));
		assertResult(list, id, uri);
	}

	static void assertResult(Activity list, int id, Uri uri) {
		ShadowActivity shadow = shadowOf(list);
		assertTrue(list.isFinishing());
		assertEquals(id, shadow.getResultCode());
		assertEquals(uri, shadow.getResultIntent().getData());
	}

	int id(Uri uri, String name) {
		Cursor c = mResolver.query(uri, new String[] { "e._id" }, "e.name=?", new String[] { name }, null);
		c.moveToFirst();
		int id = c.getInt(0);
		c.close();
		return id;
	}

	@Test
	public void contextAndProjectListsReturnThePickedId() throws Exception {
		Activity contexts = pick(Consts.CONTEXTS_URI, ContextPickList.class);
		assertPicks(contexts, row(contexts, "Office"), id(Consts.CONTEXTS_URI, "Office"), Consts.CONTEXTS_NATA_URI);

		Activity byDistance = pick(Consts.CONTEXTS_BY_DISTANCE_URI, ContextPickList.class);
		assertEquals(View.VISIBLE, row(byDistance, "Home").findViewById(R.id.pick_list_element_text_view2).getVisibility());

		Activity projects = pick(Consts.PROJECTS_URI, ProjectPickList.class);
		assertPicks(projects, row(projects, "Plan the holiday"), id(Consts.PROJECTS_URI, "Plan the holiday"),
				Consts.PROJECTS_URI);
		projects = pick(Consts.PROJECTS_URI, ProjectPickList.class);
		projects.findViewById(R.id.pick_list_layout_unassign).performClick();
		assertResult(projects, Consts.INBOX_PROJECT_ID, Consts.PROJECTS_URI);
	}

	@Test
	public void categoryListUnassignsAndAddsThroughTheForm() throws Exception {
		Activity categories = pick(Consts.PROJECT_CATS_URI, ProjectCategoryPickList.class);
		categories.findViewById(R.id.pick_list_layout_add_button).performClick();
		Intent add = shadowOf(categories).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals(Consts.PROJECT_CAT_URI, add.getData());
		categories.findViewById(R.id.pick_list_layout_unassign).performClick();
		assertResult(categories, Consts.INBOX_CATEGORY_ID, Consts.PROJECT_CATS_URI);

		categories = pick(Consts.PROJECT_CATS_URI, ProjectCategoryPickList.class);
		assertPicks(categories, row(categories, "Work"), id(Consts.PROJECT_CATS_URI, "Work"), Consts.PROJECT_CATS_URI);
	}

	@Test
	public void contactListShowsDeviceNamesAndReturnsTheContact() throws Exception {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts._ID, 1);
		values.put(ContactsContract.Contacts.DISPLAY_NAME, "Anna Berg");
		mResolver.insert(ContactsContract.Contacts.CONTENT_URI, values);

		Activity contacts = pick(Consts.ASSIGNED_CONTACTS_URI, ContactPickList.class);
		assertEquals(View.GONE, contacts.findViewById(R.id.pick_list_layout_add_button).getVisibility());
		assertPicks(contacts, row(contacts, "Anna Berg"), 1, Consts.ASSIGNED_CONTACTS_URI);
	}
}
