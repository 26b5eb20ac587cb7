/*
 * Opens each action list screen on the guided tour database and checks its rows, its buttons, its
 * menus and adding, searching and reordering actions. Every screen is started through
 * TourTestBase.open, so the manifest must resolve its intent, and its rows are read back through
 * names. Some tests also query the provider directly to confirm that a change reached the database
 * and not just the view. Lists that keep a changed or added row until refreshListView are tested
 * on both sides of that call.
 */
package com.dordador.goals.free.activities.lists.actionlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.Screens;
import com.dordador.goals.free.activities.base.SimpleList;
import com.dordador.goals.free.activities.forms.ActionForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.Collections;

/**
 * The action list screens on the guided tour database.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionListsTest extends TourTestBase {

	@Test
	public void eachListShowsTheActionsItsRuleSelects() {
		long computer = id(Consts.CONTEXTS_URI, "Computer");
		long website = id(Consts.PROJECTS_URI, "Launch the website");
		// Each row holds the screen class, the intent that must resolve to it, and then the names
		// the screen must show.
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
			// subList(2, …) drops the class and the intent, leaving the expected names; they are
			// compared against sorted names, and the class is the failure message.
			assertEquals(list[0].toString(), Arrays.asList(list).subList(2, list.length), names(screen, true));
		}
		ActionList all = open(ActionList.class, new Intent("android.intent.action.ecl.ACTION_LIST"));
		// The unfiltered list shows all 12 actions, done ones included.
		assertEquals(12, names(all, false).size());
		// view options: hide the done actions (the sun cream and the report)
		shadowOf(all).clickMenuItem(ActionList.MENU_VIEW_OPTIONS);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.view_options_radio_button_no).performClick();
		dialog.findViewById(R.id.button_ok).performClick();
		// Hiding done actions takes 12 down to 10; the sun cream is one of the two dropped.
		assertEquals(10, names(all, false).size());
		assertTrue(!names(all, false).contains("Buy sun cream"));
		shadowOf(all).clickMenuItem(ActionList.MENU_DURATION_SUMMARY);
		assertEquals("android.intent.action.ecl.DURATION_SUMMARY", shadowOf(all).getNextStartedActivity().getAction());
	}

	@Test
	public void statusAndFocusButtonsCycleSaveAndTheRowStaysUntilRefresh() {
		WaitingFor list = open(WaitingFor.class, new Intent("android.intent.action.ecl.WAITING_FOR"));
		View row = row(list, 0);
		// One click on each button changes the review's status and focus, and the query below
		// shows both changes are stored at once.
		row.findViewById(R.id.action_list_item_image_button_status).performClick();
		row.findViewById(R.id.action_list_item_image_button_focus).performClick();
		Cursor c = mResolver.query(Consts.SEARCH_ACTIONS_URI, new String[] { "t.status", "t.focusId" }, "e.name=?",
				new String[] { REVIEW }, null);
		c.moveToFirst();
		// After one click each, the row reads cancelled and FOCUS_SOON.
		assertEquals(Consts.ACTION_STATUS_CANCELLED, c.getInt(0));
		assertEquals(Consts.FOCUS_SOON, c.getInt(1));
		c.close();
		// The row stays in the view after the change and only leaves once refreshListView reruns
		// the list's selection.
		assertEquals(Arrays.asList(REVIEW), names(list, false));
		list.refreshListView();
		assertEquals(Collections.emptyList(), names(list, false));

		// the to-do list shows the focus but does not change it
		Todo todo = open(Todo.class, new Intent("android.intent.action.ecl.TODO"));
		assertTrue(!row(todo, 0).findViewById(R.id.action_list_item_image_button_focus).isEnabled());
	}

	@Test
	public void anActionAddedFromAListShowsThereOnReturnUntilTheListIsRefreshed() {
		Object[][] lists = { { ActionList.class, "android.intent.action.ecl.ACTION_LIST", true },
				{ NextActions.class, "android.intent.action.ecl.NEXT_ACTIONS", false } };
		for (Object[] l : lists) {
			// The action string makes each pass's name unique, so the second list cannot find the
			// first one's action.
			String name = "Buy paint " + l[1];
			SimpleList list = open(((Class<?>) l[0]).asSubclass(SimpleList.class), new Intent((String) l[1]));
			shadowOf(list).clickMenuItem(Menu.FIRST); // SimpleList.MENU_ADD
			// The form is started from the intent the list fired, so it runs as the add menu item
			// would start it.
			ActionForm form = (ActionForm) Screens.start(shadowOf(list).getNextStartedActivity());
			((EditText) form.findViewById(R.id.action_form_edit_text_name)).setText(name);
			form.findViewById(R.id.simple_form_button_save).performClick();
			// On return the platform requeries the managed cursor (Robolectric's managedQuery does not manage it).
			((CursorAdapter) list.getListView().getAdapter()).getCursor().requery();
			assertTrue(names(list, false).contains(name));
			list.refreshListView();
			// After a refresh, the full action list keeps the new action but next actions drops
			// it, as the third value of each row says.
			assertEquals(l[2], names(list, false).contains(name));
		}
	}

	@Test
	public void searchFindsActionsByAWordOfTheirNameOrNote() {
		// "hosting" is a word of CHOOSE's name, while "basket" is not in the bike's name, so that
		// case can only match through the note.
		String[][] cases = { { "hosting", CHOOSE }, { "basket", BIKE } };
		for (String[] c : cases) {
			Search search = open(Search.class, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, c[0]));
			assertEquals(Arrays.asList(c[1]), names(search, false));
		}
	}

	@Test
	public void byContactListsThePickedContactsActionsUnderItsName() {
		// The contacts provider is registered under its authority so the contact inserted below
		// exists when ByContact reads its name.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.DISPLAY_NAME, "Anna Berg");
		long anna = ContentUris.parseId(mResolver.insert(ContactsContract.Contacts.CONTENT_URI, values));
		ByContact list = open(ByContact.class, new Intent("android.intent.action.ecl.BY_CONTACT",
				ContentUris.withAppendedId(Consts.BY_CONTACT_URI, anna)));
		assertEquals(Arrays.asList(REVIEW), names(list, false));
		// The header shows the display name stored in the contacts provider, not text from the
		// app's own database.
		assertEquals("Anna Berg", ((TextView) list.findViewById(R.id.action_list_left_text_view)).getText().toString());
	}

	/**
	 * Builds a context menu item that points at list position position, as a long press on that
	 * row would; only the position is filled in.
	 */
	static MenuItem contextItem(int id, final int position) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, 0);
			}
		};
	}

	@Test
	public void actionsOfProjectMovesAnActionAndSavesTheProjectsOptions() throws Exception {
		long website = id(Consts.PROJECTS_URI, "Launch the website");
		ActionsOfProject list = open(ActionsOfProject.class, new Intent("android.intent.action.ecl.ACTIONS_OF_PROJECT",
				ContentUris.withAppendedId(Consts.ACTIONS_OF_PROJECT_URI, website)));
		// Without a sort option the project's actions come in its stored order, not by name.
		assertEquals(Arrays.asList(WRITE, CHOOSE, REVIEW), names(list, false));
		// Moving position 1 up swaps it with position 0.
		list.onContextItemSelected(contextItem(ActionsOfProject.MENU_MOVE_UP, 1));
		assertEquals(Arrays.asList(CHOOSE, WRITE, REVIEW), names(list, false));
		list.onContextItemSelected(contextItem(ActionsOfProject.MENU_MOVE_DOWN, 2)); // the last cannot move down
		// Moving position 0 down swaps it back, so the original order returns.
		list.onContextItemSelected(contextItem(ActionsOfProject.MENU_MOVE_DOWN, 0));
		assertEquals(Arrays.asList(WRITE, CHOOSE, REVIEW), names(list, false));

		shadowOf(list).clickMenuItem(ActionsOfProject.MENU_PROJECT_OPTIONS);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.project_options_radio_button_name).performClick();
		dialog.findViewById(R.id.button_ok).performClick();
		Cursor c = mResolver.query(ContentUris.withAppendedId(Consts.PROJECT_OPTIONS_URI, website), null, null, null, null);
		c.moveToFirst();
		// After choosing name order, the first column of the project's options row reads 4, and
		// the list re-sorts by name.
		assertEquals(4, c.getInt(0));
		c.close();
		assertEquals(Arrays.asList(CHOOSE, REVIEW, WRITE), names(list, false));
	}
}
