package com.dordador.goals.free.providers.extended.calendar;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.CalendarContract.Events;

import com.dordador.goals.free.AppPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The events of the preferred calendar that start within a window of days around today, for
 * the to-do list.
 */
public class CalendarEventProvider {
	/**
	 * Columns of the event cursor: 0 id, 1 title, 2 start ms, 3 end ms, 4 description.
	 */
	public static final String[] QUERY_FIELDS = new String[] {
		Events._ID, Events.TITLE, Events.DTSTART, Events.DTEND, Events.DESCRIPTION };

	protected Context mContext;
	protected boolean mShowAllPast;
	protected int mPastDays;
	protected boolean mShowAllFuture;
	protected int mFutureDays;

	/**
	 * @param showAllPast All past events, or only those starting from pastDays days before today
	 * @param showAllFuture All future events, or only those starting up to futureDays days after
	 * today (0 is up to the end of today)
	 */
	public CalendarEventProvider(Context context, boolean showAllPast, int pastDays,
			boolean showAllFuture, int futureDays) {
		mContext = context;
		mShowAllPast = showAllPast;
		mPastDays = pastDays;
		mShowAllFuture = showAllFuture;
		mFutureDays = futureDays;
	}

	/**
	 * @return The events sorted by start; an empty cursor when there is no calendar
	 */
	public Cursor getCursor() {
		long calendarId = new AppPreferences(mContext).getPreferredCalendar();
		Cursor result = null;
		if (calendarId != -1) {
			Calendar today = Calendar.getInstance();
			Day day = new Day(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			// All-day events start at midnight UTC, other events at a local time.
			long localToday = today.getTimeInMillis();
			long utcToday = day.getUtcMillis();

			StringBuilder selection = new StringBuilder(Events.CALENDAR_ID + "=? AND " + Events.DELETED + "=0");
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(calendarId));
			if (!mShowAllPast) {
				addLimit(selection, args, ">=", -mPastDays, localToday, utcToday);
			}
			if (!mShowAllFuture) {
				addLimit(selection, args, "<", mFutureDays + 1, localToday, utcToday);
			}
			result = CalendarHelper.query(mContext, Events.CONTENT_URI, QUERY_FIELDS,
					selection.toString(), args.toArray(new String[args.size()]), Events.DTSTART);
		}
		if (result == null) {
			result = new MatrixCursor(QUERY_FIELDS);
		}
		return result;
	}

	/**
	 * Adds "start {operator} today + days" for timed and for all-day events.
	 */
	protected void addLimit(StringBuilder selection, ArrayList<String> args, String operator,
			int days, long localToday, long utcToday) {
		selection.append(" AND ((" + Events.ALL_DAY + "=0 AND " + Events.DTSTART + operator + "?) OR ("
				+ Events.ALL_DAY + "<>0 AND " + Events.DTSTART + operator + "?))");
		args.add(String.valueOf(addDays(localToday, days, TimeZone.getDefault())));
		args.add(String.valueOf(addDays(utcToday, days, TimeZone.getTimeZone(CalendarHelper.UTC))));
	}

	protected static long addDays(long millis, int days, TimeZone timeZone) {
		Calendar calendar = Calendar.getInstance(timeZone);
		calendar.setTimeInMillis(millis);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTimeInMillis();
	}
}
