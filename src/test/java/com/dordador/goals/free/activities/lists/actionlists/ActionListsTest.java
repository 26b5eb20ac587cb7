package com.dordador.goals.free.activities.lists.actionlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.base.SimpleList;
import com.dordador.goals.free.database.DatabaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The action list screens on the guided tour database.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionListsTest {
	static final String BOOK = "Book the flights", WRITE = "Write the home page text", CHOOSE = "Choose a hosting company",
			REVIEW = "Review the design with Anna", DENTIST = "Call the dentist", BIKE = "Idea: a new bike";
	Application mApp;
	ContentResolver mResolver;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		mResolver = mApp.getContentResolver();
		DatabaseInfo.setDatabaseId(Consts.GUIDED_TOUR_DB, mApp);
		mResolver.query(Consts.DATABASE_ID_CHANGED_URI, new String[] { "0" }, null, null, null).close();
	}

	long id(Uri uri, String name) {
		Cursor c = mResolver.query(uri, new String[] { "e._id" }, "e.name=?", new String[] { name }, null);
		c.moveToFirst();
		long id = c.getLong(0);
		c.close();
		return id;
	}

	/** Starts the screen the way its callers do: the manifest must resolve the intent to it. */
	<T extends Activity> T open(Class<T> screen, Intent intent) {
		Intent resolved = new Intent(intent).setDataAndType(intent.getData(), intent.resolveTypeIfNeeded(mResolver));
		ResolveInfo info = mApp.getPackageManager().resolveActivity(resolved, PackageManager.MATCH_DEFAULT_ONLY);
		assertEquals(intent.toString(), screen.getName(), info.activityInfo.name);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static List<String> names(SimpleList list, boolean sorted) {
		ListAdapter adapter = list.getListView().getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((Cursor) adapter.getItem(i)).getString(1));
		if (sorted)
			Collections.sort(names);
		return names;
	}

	static View row(SimpleList list, int position) {
		list.getListView().measure(480, 800);
		list.getListView().layout(0, 0, 480, 800);
		return list.getListView().getChildAt(position);
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	@Test
	public void eachListShowsTheActionsItsRuleSelects() {
		long computer = id(Consts.CONTEXTS_URI, "Computer");
		long website = id(Consts.PROJECTS_URI, "Launch the website");
		Object[][] lists = {
				{ Inbox.class, new Intent("android.intent.action.ecl.INBOX"), DENTIST, BIKE },
				{ Todo.class, new Intent("android.intent.action.ecl.TODO"), BOOK, DENTIST, CHOOSE, BIKE, "Sort the tools",
						"Water the plants", WRITE },
				{ NextActions.class, new Intent("android.intent.action.ecl.NEXT_ACTIONS"), BOOK, WRITE },
				{ WaitingFor.class, new Intent("android.intent.action.ecl.WAITING_FOR"), REVIEW },
				{ SomedayMaybe.class, new Intent("android.intent.action.ecl.SOMEDAY_MAYBE"), "Read a good novel" },
				{ WithoutContext.class, new Intent("android.intent.action.ecl.WITHOUT_CONTEXT", Consts.WITHOUT_CONTEXT_URI), BIKE },
				{ ByContext.class, new Intent("android.intent.action.ecl.BY_CONTEXT",
						ContentUris.withAppendedId(Consts.BY_CONTEXT_URI, computer)), BOOK, CHOOSE, WRITE },
				{ ActionsOfProject.class, new Intent("android.intent.action.ecl.ACTIONS_OF_PROJECT",
						ContentUris.withAppendedId(Consts.ACTIONS_OF_PROJECT_URI, website)), CHOOSE, REVIEW, WRITE },
				{ RefocusWizard5.class, new Intent("android.intent.action.ecl.REFOCUS_SCREEN_5"), BOOK, DENTIST, CHOOSE, BIKE,
						"Renew the passports", "Sort the tools", "Water the plants", WRITE } };
		for (Object[] list : lists) {
			@SuppressWarnings("unchecked")
			SimpleList screen = open((Class<? extends SimpleList>) list[0], (Intent) list[1]);
			assertEquals(list[0].toString(), Arrays.asList(list).subList(2, list.length), names(screen, true));
		}
		assertEquals(12, names(open(ActionList.class, new Intent("android.intent.action.ecl.ACTION_LIST")), false).size());
	}

	@Test
	public void statusAndFocusButtonsCycleSaveAndTheRowStaysUntilRefresh() {
		WaitingFor list = open(WaitingFor.class, new Intent("android.intent.action.ecl.WAITING_FOR"));
		View row = row(list, 0);
		row.findViewById(R.id.action_list_item_image_button_status).performClick();
		row.findViewById(R.id.action_list_item_image_button_focus).performClick();
		Cursor c = mResolver.query(Consts.SEARCH_ACTIONS_URI, new String[] { "t.status", "t.focusId" }, "e.name=?",
				new String[] { REVIEW }, null);
		c.moveToFirst();
		assertEquals(Consts.ACTION_STATUS_CANCELLED, c.getInt(0));
		assertEquals(Consts.FOCUS_SOON, c.getInt(1));
		c.close();
		assertEquals(Arrays.asList(REVIEW), names(list, false));
		list.refreshListView();
		assertEquals(Collections.emptyList(), names(list, false));

		// the to-do list shows the focus but does not change it
		Todo todo = open(Todo.class, new Intent("android.intent.action.ecl.TODO"));
		assertTrue(!row(todo, 0).findViewById(R.id.action_list_item_image_button_focus).isEnabled());
	}

	@Test
	public void searchFindsActionsByAWordOfTheirNameOrNote() {
		String[][] cases = { { "hosting", CHOOSE }, { "basket", BIKE } };
		for (String[] c : cases) {
			Search search = open(Search.class, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, c[0]));
			assertEquals(Arrays.asList(c[1]), names(search, false));
		}
	}

	@Test
	public void byContactListsThePickedContactsActionsUnderItsName() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.DISPLAY_NAME, "Anna Berg");
		long anna = ContentUris.parseId(mResolver.insert(ContactsContract.Contacts.CONTENT_URI, values));
		ByContact list = open(ByContact.class, new Intent("android.intent.action.ecl.BY_CONTACT",
				ContentUris.withAppendedId(Consts.BY_CONTACT_URI, anna)));
		assertEquals(Arrays.asList(REVIEW), names(list, false));
		assertEquals("Anna Berg", ((TextView) list.findViewById(R.id.action_list_left_text_view)).getText().toString());
	}

	@Test
	public void actionsOfProjectMovesAnActionAndSavesTheProjectsOptions() throws Exception {
		long website = id(Consts.PROJECTS_URI, "Launch the website");
		ActionsOfProject list = open(ActionsOfProject.class, new Intent("android.intent.action.ecl.ACTIONS_OF_PROJECT",
				ContentUris.withAppendedId(Consts.ACTIONS_OF_PROJECT_URI, website)));
		assertEquals(Arrays.asList(WRITE, CHOOSE, REVIEW), names(list, false));
		list.moveAction(1, -1);
		assertEquals(Arrays.asList(CHOOSE, WRITE, REVIEW), names(list, false));
		list.moveAction(0, -1); // the first cannot move up
		assertEquals(Arrays.asList(CHOOSE, WRITE, REVIEW), names(list, false));

		shadowOf(list).clickMenuItem(ActionsOfProject.MENU_PROJECT_OPTIONS);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.project_options_radio_button_name).performClick();
		dialog.findViewById(R.id.button_ok).performClick();
		Cursor c = mResolver.query(ContentUris.withAppendedId(Consts.PROJECT_OPTIONS_URI, website), null, null, null, null);
		c.moveToFirst();
		assertEquals(4, c.getInt(0));
		c.close();
		assertEquals(Arrays.asList(CHOOSE, REVIEW, WRITE), names(list, false));
	}
}
