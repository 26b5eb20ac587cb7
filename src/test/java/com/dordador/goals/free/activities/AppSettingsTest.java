/*
 * Checks that AppSettings lists the calendar provider's calendars in a spinner, preselects the
 * stored preferred calendar and writes the spinner's choice back to AppPreferences when back is
 * pressed. Calendars are added through the provider's Calendars URI. When no calendar provider is
 * registered, the spinner holds a single disabled placeholder and the saved preference becomes -1.
 */
package com.dordador.goals.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.ContentValues;
import android.provider.CalendarContract.Calendars;
import android.view.KeyEvent;
import android.widget.Spinner;

import com.android.providers.calendar.CalendarProvider;
import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	/**
	 * Sets only the display name; the provider's insert returns a URI ending in the new id, which
	 * is parsed to a long.
	 */
	private static long addCalendar(Application app, String name) {
		ContentValues values = new ContentValues();
		values.put(Calendars.CALENDAR_DISPLAY_NAME, name);
		return Long.parseLong(app.getContentResolver().insert(Calendars.CONTENT_URI, values).getLastPathSegment());
	}

	/**
	 * Calls onKeyDown directly with a back key-down event, so the saving runs in the activity's
	 * own handler without going through key dispatch.
	 */
	private static void pressBack(AppSettings activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void listsCalendarsPreselectsThePreferredOneAndSavesTheChoiceOnBack() {
		Application app = RuntimeEnvironment.getApplication();
		// The provider must be registered before the activity starts; the second test leaves this
		// out on purpose.
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		long home = addCalendar(app, "Home");
		long work = addCalendar(app, "Work");
		AppPreferences prefs = new AppPreferences(app);
		// Preferring the second calendar makes the expected preselection position 1 rather than
		// the default 0.
		prefs.setPreferredCalendar(work);

		AppSettings activity = Robolectric.buildActivity(AppSettings.class).setup().get();
		Spinner spinner = (Spinner) activity.findViewById(R.id.calendar);
		assertEquals(2, spinner.getCount());
		assertEquals("Home", spinner.getItemAtPosition(0));
		assertEquals("Work", spinner.getItemAtPosition(1));
		assertEquals(1, spinner.getSelectedItemPosition());

		// Choosing position 0 and pressing back must store Home's id in place of Work's.
		spinner.setSelection(0);
		pressBack(activity);
		assertEquals(home, prefs.getPreferredCalendar());
	}

	@Test
	public void withoutACalendarProviderShowsNoCalendarDisabledAndSavesMinusOne() {
		AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
		// Any stored id, here 7, is replaced by -1 on back when no calendar is listed.
		prefs.setPreferredCalendar(7);

		AppSettings activity = Robolectric.buildActivity(AppSettings.class).setup().get();
		Spinner spinner = (Spinner) activity.findViewById(R.id.calendar);
		assertEquals(1, spinner.getCount());
		assertEquals(activity.getString(R.string.no_calendar_available), spinner.getItemAtPosition(0));
		assertFalse(spinner.isEnabled());

		pressBack(activity);
		assertEquals(-1, prefs.getPreferredCalendar());
	}
}
