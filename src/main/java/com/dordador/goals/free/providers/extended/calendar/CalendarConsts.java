package com.dordador.goals.free.providers.extended.calendar;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

/**
 * Intents that hand an event over to the device's calendar application.
 */
public class CalendarConsts {

	/**
	 * An intent that opens the calendar application's form for a new event. The caller adds
	 * the begin and end extras.
	 */
	public static Intent addCalendarEventIntent(Context context) {
		return new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
	}

	/**
	 * An intent that opens the calendar application's editor for an event.
	 * @param id Event id
	 * @param begin Start in ms
	 * @param end End in ms
	 */
	public static Intent eventEditIntent(long id, long begin, long end) {
		Intent intent = new Intent(Intent.ACTION_EDIT,
				ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id));
		intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin);
		intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end);
		return intent;
	}
}
