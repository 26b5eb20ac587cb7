/*
 * Drives DatePickerDialog3 against the CalendarProvider class registered under
 * com.android.calendar, following one CalendarEventInfo through the dialog's event button. The
 * first dialog adds an event on the picked day in the preferred calendar, and the same button then
 * opens that event for editing. Cancel deletes the event and clears its id. A second dialog adds
 * an event, changes the date and confirms with OK, which must move the stored event to the new
 * day.
 */
package com.dordador.goals.free.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.widget.Button;

import com.android.providers.calendar.CalendarProvider;
import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.R;
import com.dordador.goals.free.providers.extended.calendar.CalendarEvent;
import com.dordador.goals.free.providers.extended.calendar.CalendarEventInfo;
import com.dordador.goals.free.providers.extended.calendar.CalendarHelper;
import com.dordador.goals.free.types.ECLDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatePickerDialog3Test {

	@Test
	public void eventButtonAddsAnEventForThePickedDayCancelDeletesItAndOkMovesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Registered before the insert below, so that Calendars.CONTENT_URI reaches this provider.
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		ContentValues values = new ContentValues();
		values.put(Calendars.CALENDAR_DISPLAY_NAME, "Work");
		long calendarId = ContentUris.parseId(activity.getContentResolver().insert(Calendars.CONTENT_URI, values));
		// The dialog's new event is expected in this calendar, which the mCalendarId assert below
		// checks.
		new AppPreferences(activity).setPreferredCalendar(calendarId);

		// The event id starts as null, so nothing is stored yet; the event button fills it in when
		// it adds the event.
		CalendarEventInfo info = new CalendarEventInfo(new CalendarEvent(null, "Call Ann", "about the offer"), true);
		DatePickerDialog3 dialog = new DatePickerDialog3(activity, null, new ECLDate(2030, 0, 10), false, false, info);
		dialog.show();
		// Months are zero-based, so 4 is May. The stored day must read 2030, 4, 17, not the
		// dialog's starting date of 10 January.
		dialog.updateDate(2030, 4, 17);
		Button eventButton = (Button) dialog.findViewById(R.id.date_picker_event_button);
		assertEquals(activity.getString(R.string.add_calendar_event), eventButton.getText().toString());

		eventButton.performClick();
		Long id = info.mEvent.mId;
		assertNotNull(id);
		CalendarEvent stored = CalendarHelper.getCalendarEvent(activity, id);
		assertEquals(calendarId, stored.mCalendarId);
		assertEquals("Call Ann", stored.mTitle);
		assertEquals(2030, stored.mDay.mYear);
		assertEquals(4, stored.mDay.mMonth);
		assertEquals(17, stored.mDay.mDay);
		// After adding, the button's label switches from the add string to the edit string.
		assertEquals(activity.getString(R.string.edit_calendar_event), eventButton.getText().toString());
		// Once added, the button opens the event in the calendar application.
		eventButton.performClick();
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, shown.getAction());
		assertEquals(ContentUris.withAppendedId(Events.CONTENT_URI, id), shown.getData());

		// Cancel closes the dialog, deletes the event added in it, and sets mId back to null.
		dialog.findViewById(R.id.button_cancel).performClick();
		assertNull(info.mEvent.mId);
		assertFalse(CalendarHelper.eventExists(activity, id));
		assertFalse(dialog.isShowing());

		// a new event, then another date and OK: the event moves to that date
		info = new CalendarEventInfo(new CalendarEvent(null, "Call Ann", "about the offer"), true);
		dialog = new DatePickerDialog3(activity, null, new ECLDate(2030, 0, 10), false, false, info);
		dialog.show();
		// The event is added while the date is still 10 January. OK after updateDate must then
		// move it to 3 February, which is month 1.
		dialog.findViewById(R.id.date_picker_event_button).performClick();
		dialog.updateDate(2030, 1, 3);
		dialog.findViewById(R.id.button_ok).performClick();
		stored = CalendarHelper.getCalendarEvent(activity, info.mEvent.mId);
		assertEquals(1, stored.mDay.mMonth);
		assertEquals(3, stored.mDay.mDay);
	}
}
