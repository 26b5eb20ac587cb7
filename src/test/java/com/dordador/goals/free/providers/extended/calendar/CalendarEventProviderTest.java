/*
 * Checks which calendar events CalendarEventProvider returns for given past and future day
 * windows. setUp registers the calendar provider and creates a Home and a Work calendar, with Work
 * preferred. It adds timed noon events in Work at -10, -3, 0, 2 and 10 days, one event in Home
 * today, and an all-day Work event today through CalendarHelper. titles builds the provider for
 * one window, checks its columns and collects column 1 of each row as a set.
 */
package com.dordador.goals.free.providers.extended.calendar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

import com.android.providers.calendar.CalendarProvider;
import com.dordador.goals.free.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CalendarEventProviderTest {
	private Application mApp;
	private long mWork;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		long home = addCalendar("Home");
		mWork = addCalendar("Work");
		new AppPreferences(mApp).setPreferredCalendar(mWork);
		addEvent(mWork, "ten days ago", -10);
		addEvent(mWork, "three days ago", -3);
		addEvent(mWork, "today", 0);
		addEvent(mWork, "in two days", 2);
		addEvent(mWork, "in ten days", 10);
		// This event is in the non-preferred calendar, so no window may return it.
		addEvent(home, "home today", 0);
		Calendar today = Calendar.getInstance();
		CalendarEvent allDay = new CalendarEvent(null, "all day today", null);
		allDay.mCalendarId = mWork;
		allDay.mDay = new Day(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		// Added through CalendarHelper as an all-day event, so the windows are tested on an
		// all-day row as well as the timed ones.
		CalendarHelper.insertEvent(mApp, allDay, false);
	}

	private long addCalendar(String name) {
		ContentValues values = new ContentValues();
		values.put(Calendars.CALENDAR_DISPLAY_NAME, name);
		values.put(Calendars.VISIBLE, 1);
		return Long.parseLong(mApp.getContentResolver().insert(Calendars.CONTENT_URI, values).getLastPathSegment());
	}

	/** A one-hour event at noon, days from today. */
	private void addEvent(long calendarId, String title, int days) {
		Calendar start = Calendar.getInstance();
		// The event runs from noon to 13:00, so it sits wholly inside its target day and only the
		// day offset decides which windows include it.
		start.set(Calendar.HOUR_OF_DAY, 12);
		start.set(Calendar.MINUTE, 0);
		start.add(Calendar.DAY_OF_MONTH, days);
		ContentValues values = new ContentValues();
		values.put(Events.CALENDAR_ID, calendarId);
		values.put(Events.TITLE, title);
		values.put(Events.DTSTART, start.getTimeInMillis());
		values.put(Events.DTEND, start.getTimeInMillis() + 3600000);
		mApp.getContentResolver().insert(Events.CONTENT_URI, values);
	}

	private Set<String> titles(boolean allPast, int pastDays, boolean allFuture, int futureDays) {
		Cursor c = new CalendarEventProvider(mApp, allPast, pastDays, allFuture, futureDays).getCursor();
		// The column order must match QUERY_FIELDS, because column 1 is read as the title below.
		assertEquals(Arrays.asList(CalendarEventProvider.QUERY_FIELDS), Arrays.asList(c.getColumnNames()));
		Set<String> result = new HashSet<String>();
		while (c.moveToNext()) {
			result.add(c.getString(1));
		}
		c.close();
		return result;
	}

	private static Set<String> set(String... titles) {
		return new HashSet<String>(Arrays.asList(titles));
	}

	@Test
	public void returnsThePreferredCalendarsEventsInsideTheWindows() {
		// With 5 past and 3 future days, -3 and +2 fall inside while -10 and +10 fall outside.
		// Zero days on both sides leaves only today's two Work events. All past and all future
		// together return every Work event.
		assertEquals(set("three days ago", "all day today", "today", "in two days"), titles(false, 5, false, 3));
		assertEquals(set("all day today", "today"), titles(false, 0, false, 0));
		assertEquals(set("ten days ago", "three days ago", "all day today", "today", "in two days", "in ten days"),
				titles(true, 0, true, 0));
	}

	@Test
	public void withoutACalendarTheCursorIsEmpty() {
		// Only the Calendars table is emptied; the Work events rows remain, yet the cursor must
		// have no rows.
		mApp.getContentResolver().delete(Calendars.CONTENT_URI, null, null);
		assertEquals(set(), titles(true, 0, true, 0));
	}
}
