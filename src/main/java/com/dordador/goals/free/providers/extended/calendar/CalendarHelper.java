package com.dordador.goals.free.providers.extended.calendar;

import android.accounts.Account;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.util.Log;

import java.util.TimeZone;

/**
 * Access to the device's calendar provider. Where the device has no calendar provider, or
 * access to it fails, the methods answer null, -1 or false.
 */
public class CalendarHelper {
	protected static final String TAG = "CalendarHelper";
	protected static final String UTC = "UTC";

	protected static final String[] EVENT_FIELDS = new String[] {
		Events._ID, Events.CALENDAR_ID, Events.TITLE, Events.DESCRIPTION,
		Events.DTSTART, Events.DTEND, Events.ALL_DAY };

	/**
	 * Query that never throws: a missing provider or a refused permission gives null.
	 */
	protected static Cursor query(Context context, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		try {
			return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
		} catch (RuntimeException e) {
			Log.w(TAG, "Calendar provider query failed: " + e);
			return null;
		}
	}

	/**
	 * @return The visible calendars, column 0 the id and column 1 the name, or null when there
	 * is no calendar provider
	 */
	public static Cursor getCalendars(Context context) {
		return query(context, Calendars.CONTENT_URI,
				new String[] { Calendars._ID, Calendars.CALENDAR_DISPLAY_NAME },
				Calendars.VISIBLE + "=1", null, Calendars._ID);
	}

	public static boolean isCalendarAvailable(Context context, long calendarId) {
		boolean result = false;
		Cursor c = query(context, Calendars.CONTENT_URI, new String[] { Calendars._ID },
				Calendars._ID + "=? AND " + Calendars.VISIBLE + "=1",
				new String[] { String.valueOf(calendarId) }, null);
		if (c != null) {
			result = c.getCount() > 0;
			c.close();
		}
		return result;
	}

	/**
	 * @return The id of the first visible calendar, or -1 when there is none
	 */
	public static long firstAvailableCalendar(Context context) {
		long result = -1;
		Cursor c = getCalendars(context);
		if (c != null) {
			if (c.moveToFirst()) {
				result = c.getLong(0);
			}
			c.close();
		}
		return result;
	}

	/**
	 * @return The stored event, or null when it does not exist
	 */
	public static CalendarEvent getCalendarEvent(Context context, Long eventId) {
		if (eventId == null) {
			return null;
		}
		CalendarEvent event = null;
		Cursor c = query(context, ContentUris.withAppendedId(Events.CONTENT_URI, eventId),
				EVENT_FIELDS, Events.DELETED + "=0", null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				event = new CalendarEvent(c.getLong(0), c.getString(2), c.getString(3));
				event.mCalendarId = c.getLong(1);
				event.mBegin = c.getLong(4);
				event.mEnd = c.getLong(5);
				event.mAllDay = c.getInt(6) != 0;
				event.mDay = Day.fromMillis(event.mBegin,
						event.mAllDay ? TimeZone.getTimeZone(UTC) : TimeZone.getDefault());
			}
			c.close();
		}
		return event;
	}

	public static boolean eventExists(Context context, Long eventId) {
		return getCalendarEvent(context, eventId) != null;
	}

	public static boolean deleteEvent(Context context, Long eventId) {
		if (eventId == null) {
			return false;
		}
		try {
			return context.getContentResolver().delete(
					ContentUris.withAppendedId(Events.CONTENT_URI, eventId), null, null) > 0;
		} catch (RuntimeException e) {
			Log.w(TAG, "Calendar event not deleted: " + e);
			return false;
		}
	}

	/**
	 * Adds the event as a whole-day event on its day, in its calendar. On success the event gets
	 * its new id, begin and end; otherwise its id stays null.
	 * @param forceSync Ask the calendar's account to sync at once, so the event reaches the
	 * account's server without waiting for the next regular sync.
	 */
	public static boolean insertEvent(Context context, CalendarEvent event, boolean forceSync) {
		event.mAllDay = true;
		event.mBegin = event.mDay.getUtcMillis();
		event.mEnd = event.mBegin + Day.DAY_IN_MILLIS;
		Uri uri = null;
		try {
			uri = context.getContentResolver().insert(Events.CONTENT_URI, getValues(event));
		} catch (RuntimeException e) {
			Log.w(TAG, "Calendar event not added: " + e);
		}
		if (uri == null) {
			return false;
		}
		event.mId = ContentUris.parseId(uri);
		if (forceSync) {
			requestSync(context, event.mCalendarId);
		}
		return true;
	}

	/**
	 * Writes the event's calendar, title, description, times and all-day flag back to its row.
	 * @param forceSync See {@link #insertEvent(Context, CalendarEvent, boolean)}
	 */
	public static boolean updateEvent(Context context, CalendarEvent event, boolean forceSync) {
		if (event == null || event.mId == null) {
			return false;
		}
		int count = 0;
		try {
			count = context.getContentResolver().update(
					ContentUris.withAppendedId(Events.CONTENT_URI, event.mId), getValues(event), null, null);
		} catch (RuntimeException e) {
			Log.w(TAG, "Calendar event not updated: " + e);
		}
		if (count > 0 && forceSync) {
			requestSync(context, event.mCalendarId);
		}
		return count > 0;
	}

	protected static ContentValues getValues(CalendarEvent event) {
		ContentValues values = new ContentValues();
		values.put(Events.CALENDAR_ID, event.mCalendarId);
		values.put(Events.TITLE, event.mTitle);
		values.put(Events.DESCRIPTION, event.mDescription);
		values.put(Events.DTSTART, event.mBegin);
		values.put(Events.DTEND, event.mEnd);
		values.put(Events.ALL_DAY, event.mAllDay ? 1 : 0);
		values.put(Events.EVENT_TIMEZONE, event.mAllDay ? UTC : TimeZone.getDefault().getID());
		return values;
	}

	protected static void requestSync(Context context, long calendarId) {
		Cursor c = query(context, ContentUris.withAppendedId(Calendars.CONTENT_URI, calendarId),
				new String[] { Calendars.ACCOUNT_NAME, Calendars.ACCOUNT_TYPE }, null, null, null);
		if (c != null) {
			if (c.moveToFirst() && c.getString(0) != null && c.getString(1) != null) {
				Bundle extras = new Bundle();
				extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
				extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
				ContentResolver.requestSync(new Account(c.getString(0), c.getString(1)),
						Calendars.CONTENT_URI.getAuthority(), extras);
			}
			c.close();
		}
	}

	/**
	 * @return Whether the event and its calendar exist and the calendar is visible; the
	 * calendar's name when it is known
	 */
	public static CalendarInfo getCalendarInfo(Context context, CalendarEvent event) {
		CalendarInfo result = new CalendarInfo(CalendarInfo.CALENDAR_OR_EVENT_DOES_NOT_EXIST, null);
		CalendarEvent stored = event == null ? null : getCalendarEvent(context, event.mId);
		if (stored != null) {
			Cursor c = query(context, ContentUris.withAppendedId(Calendars.CONTENT_URI, stored.mCalendarId),
					new String[] { Calendars.CALENDAR_DISPLAY_NAME, Calendars.VISIBLE }, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					result.mName = c.getString(0);
					result.mStatus = c.getInt(1) != 0 ? CalendarInfo.CALENDAR_ACTIVE : CalendarInfo.CALENDAR_NOT_ACTIVE;
				}
				c.close();
			}
		}
		return result;
	}

	/**
	 * Opens the event in the calendar application; nothing happens on a device without one.
	 */
	public static void showCalendarEvent(Context context, CalendarEvent event) {
		if (event == null || event.mId == null) {
			return;
		}
		try {
			context.startActivity(CalendarConsts.eventEditIntent(event.mId, event.mBegin, event.mEnd));
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "No calendar application: " + e);
		}
	}
}
