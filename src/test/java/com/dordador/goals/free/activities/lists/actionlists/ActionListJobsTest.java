/*
 * Drives the guided-tour action lists through their menus, dialogs and background jobs, and walks
 * the refocus wizard from its first step to the to-do list. Each test opens a screen through
 * TourTestBase.open and acts on its views as a user would. It then checks the result through
 * names, provider queries, toasts or started intents. Background jobs are awaited with waitFor,
 * which polls a condition while draining the main looper. In the wizard test, every step screen
 * sets a result code that step replays into step one through callOnActivityResult, so step one
 * starts the next screen; next records that screen's request code in mRequest for the following
 * step call.
 */
package com.dordador.goals.free.activities.lists.actionlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.android.providers.calendar.CalendarProvider;
import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.RefocusWizard1;
import com.dordador.goals.free.activities.RefocusWizard2;
import com.dordador.goals.free.activities.RefocusWizard3;
import com.dordador.goals.free.activities.RefocusWizard4;
import com.dordador.goals.free.activities.RefocusWizard6;
import com.dordador.goals.free.dialogs.TextDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Menus, dialogs and jobs of the action lists, and the refocus wizard, on the guided tour.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionListJobsTest extends TourTestBase {

	@Test
	public void filteringNarrowsTheByContextList() {
		// The Computer context is looked up by name, so the expected lists do not depend on the
		// row ids of the tour database.
		ByContext list = open(ByContext.class, new Intent("android.intent.action.ecl.BY_CONTEXT",
				ContentUris.withAppendedId(Consts.BY_CONTEXT_URI, id(Consts.CONTEXTS_URI, "Computer"))));
		// focus spinner: all, immediate, soon, next, later; next actions only; and
		Object[][] cases = { { 2, false, true, Arrays.asList(CHOOSE) }, { 3, true, true, Arrays.asList(BOOK) },
				{ 3, true, false, Arrays.asList(BOOK, WRITE) } };
		// Each case sets all three controls, so the dialog state left by the previous case cannot
		// leak into the next one; expected names are in sorted order because names(list, true)
		// sorts them.
		for (Object[] c : cases) {
			shadowOf(list).clickMenuItem(33);
			// The latest dialog is taken right after the menu click, so it must be the one that
			// item 33 opened.
			Dialog dialog = ShadowDialog.getLatestDialog();
			((Spinner) dialog.findViewById(R.id.by_context_filtering_spinner_focus)).setSelection((Integer) c[0]);
			((CheckBox) dialog.findViewById(R.id.by_context_filtering_checkbox_next_actions)).setChecked((Boolean) c[1]);
			((RadioButton) dialog.findViewById((Boolean) c[2] ? R.id.by_context_filtering_radio_button_and
					: R.id.by_context_filtering_radio_button_or)).setChecked(true);
			dialog.findViewById(R.id.button_ok).performClick();
			assertEquals(c[3], names(list, true));
		}
	}

	@Test
	public void todoListsCalendarEventsAboveItsActionsAndExportsOnlyTheActions() throws Exception {
		// Registers the calendar provider under the authority the Calendars and Events URIs use,
		// so mResolver can insert into it.
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		ContentValues values = new ContentValues();
		values.put(Calendars.CALENDAR_DISPLAY_NAME, "Work");
		values.put(Calendars.VISIBLE, 1);
		long calendar = ContentUris.parseId(mResolver.insert(Calendars.CONTENT_URI, values));
		values = new ContentValues();
		values.put(Events.CALENDAR_ID, calendar);
		values.put(Events.TITLE, "Dentist appointment");
		// 3600000 ms is one hour and 7200000 ms two hours, so the event lies ahead of the test's
		// start time.
		values.put(Events.DTSTART, System.currentTimeMillis() + 3600000);
		values.put(Events.DTEND, System.currentTimeMillis() + 7200000);
		mResolver.insert(Events.CONTENT_URI, values);
		AppPreferences prefs = new AppPreferences(mApp);
		// The inserted calendar becomes the preferred one and event display is switched on before
		// the to-do list opens, since the list reads these preferences when it starts.
		prefs.setPreferredCalendar(calendar);
		prefs.SetShowCalendarEvents(true, false, 1, false, 1);

		final Todo todo = open(Todo.class, new Intent("android.intent.action.ecl.TODO"));
		assertEquals("Dentist appointment", names(todo, false).get(0));
		// 8 rows are the event plus the seven actions the to-do list shows in ActionListsTest.
		assertEquals(8, names(todo, false).size());
		// Row 0 is the event and shows the event layout; row 1 is an action and hides it, so the
		// adapter tells the two kinds apart per row.
		assertEquals(View.VISIBLE, row(todo, 0).findViewById(R.id.action_list_item_event_linear_layout01).getVisibility());
		assertEquals(View.GONE, row(todo, 1).findViewById(R.id.action_list_item_event_linear_layout01).getVisibility());

		// Menu item 4 opens a TextDialog, and its OK starts the export that reports back through a
		// toast.
		shadowOf(todo).clickMenuItem(4);
		((TextDialog) ShadowDialog.getLatestDialog()).getOkBtn().performClick();
		// The export result only becomes visible as a toast, so the test polls for it rather than
		// asserting at once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		String message = ShadowToast.getTextOfLatestToast();
		// Everything after the toast's last space is taken as the file name, resolved below
		// external storage.
		String file = message.substring(message.lastIndexOf(' ') + 1);
		BufferedReader reader = new BufferedReader(new FileReader(new File(Environment.getExternalStorageDirectory(), file)));
		assertEquals("Action,Project,Status,Focus,From date,Due date,Note", reader.readLine());
		int lines = 0;
		String line;
		while ((line = reader.readLine()) != null) {
			assertTrue(line, !line.contains("Dentist appointment"));
			lines++;
		}
		reader.close();
		// Seven data lines match the seven to-do actions, and the loop has already rejected any
		// line naming the event.
		assertEquals(7, lines);
	}

	@Test
	public void inboxImportsActionsTxtAndCleansUp() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		// Three lines, one of them empty; the toast at 133 reports 2, so the blank line yields no
		// action.
		FileWriter writer = new FileWriter(new File(dir, "actions.txt"));
		writer.write("Buy milk\n\nFix the bike\n");
		writer.close();
		final Inbox inbox = open(Inbox.class, new Intent("android.intent.action.ecl.INBOX"));
		shadowOf(inbox).clickMenuItem(inbox.MENU_IMPORT);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("2 actions imported into the inbox.", ShadowToast.getTextOfLatestToast());
		// The two imported actions join the tour's two inbox actions, compared in sorted order.
		assertEquals(Arrays.asList("Buy milk", DENTIST, "Fix the bike", BIKE), names(inbox, true));

		shadowOf(inbox).clickMenuItem(inbox.MENU_CLEAN_UP);
		// Clean-up waits for confirmation; the positive button confirms it, and idling the looper
		// runs the work it posts, after which the inbox finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(inbox.isFinishing());
		Inbox again = open(Inbox.class, new Intent("android.intent.action.ecl.INBOX"));
		// A fresh inbox no longer shows the dentist, which has a context, while the imports and
		// the bike stay.
		assertEquals(Arrays.asList("Buy milk", "Fix the bike", BIKE), names(again, true));
	}

	/** Clicks a wizard button and gives the result to step 1, which answers with the next step. */
	Intent step(RefocusWizard1 first, android.app.Activity screen, int button, int expectedResult) {
		screen.findViewById(button).performClick();
		// Checking the code before handing it on makes a wrong button fail here instead of showing
		// up later as an unexpected next screen.
		assertEquals(expectedResult, shadowOf(screen).getResultCode());
		// Uses the request code that the previous next call stored, and passes no data intent.
		shadowOf(first).callOnActivityResult(mRequest, expectedResult, null);
		return next(first);
	}

	/**
	 * Request code of the screen step one last started for a result; written by next, read by
	 * step.
	 */
	int mRequest;

	/**
	 * Prefers a screen started for a result and records its request code; otherwise it returns the
	 * plain started intent, which is how the wizard hands over to the to-do list, and mRequest
	 * keeps its old value.
	 */
	Intent next(RefocusWizard1 first) {
		ShadowActivity.IntentForResult started = shadowOf(first).getNextStartedActivityForResult();
		if (started == null)
			return shadowOf(first).getNextStartedActivity();
		mRequest = started.requestCode;
		return started.intent;
	}

	@Test
	public void refocusWizardGoesFromStepOneToTheTodoListWithBackAndFocusReset() {
		RefocusWizard1 first = open(RefocusWizard1.class, new Intent("android.intent.action.ecl.REFOCUS_SCREEN_1"));
		// Next on step one starts step two directly, with no earlier result to replay.
		first.findViewById(R.id.refocus_wizard_button_next).performClick();
		Intent i2 = next(first);
		Intent i3 = step(first, open(RefocusWizard2.class, i2), R.id.refocus_wizard_button_next, 1);
		Intent back = step(first, open(RefocusWizard3.class, i3), R.id.refocus_wizard_button_back, 2);
		// "all active" from the menu is a change, and Back reports it
		RefocusWizard2 two = open(RefocusWizard2.class, back);
		shadowOf(two).clickMenuItem(40);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		two.findViewById(R.id.refocus_wizard_button_back).performClick();
		// After the confirmed menu change, Back answers 4 instead of the plain 2.
		assertEquals(4, shadowOf(two).getResultCode());
		assertEquals(i2.getAction(), back.getAction());
		// The wizard is resumed from the Back intent, so steps two and three run a second time.
		i3 = step(first, open(RefocusWizard2.class, back), R.id.refocus_wizard_button_next, 1);
		Intent i4 = step(first, open(RefocusWizard3.class, i3), R.id.refocus_wizard_button_next, 1);

		RefocusWizard4 four = open(RefocusWizard4.class, i4);
		four.findViewById(R.id.refocus_wizard_radio_button_later).performClick();
		Intent i5 = step(first, four, R.id.refocus_wizard_button_next, 3);
		// Counts refocus rows whose focus differs from FOCUS_LATER; 0 means choosing later on step
		// four set every candidate to later.
		Cursor c = mResolver.query(Consts.REFOCUS_LIST_URI, new String[] { "count(*)" }, "t.focusId<>?",
				new String[] { "" + Consts.FOCUS_LATER }, null);
		c.moveToFirst();
		assertEquals(0, c.getInt(0));
		c.close();

		RefocusWizard5 five = open(RefocusWizard5.class, i5);
		// Step five lists the 8 candidates, the same count the candidate list preparation reports
		// in GoalsProviderTest.
		assertEquals(8, names(five, false).size());
		Intent i6 = step(first, five, R.id.refocus_wizard_button_next, 1);
		// OK on step six answers 5, and step one then starts the to-do list without asking for a
		// result, so next falls back to the plain started intent.
		Intent todo = step(first, open(RefocusWizard6.class, i6), R.id.refocus_wizard_button_ok, 5);
		assertEquals("android.intent.action.ecl.TODO", todo.getAction());
		assertTrue(first.isFinishing());
		// every candidate action is "later" now, so the to-do list is empty
		assertEquals(0, names(open(Todo.class, todo), false).size());
	}
}
