package com.dordador.goals.free.providers.extended.calendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A calendar day. The month is 0-based, as in Calendar and DatePicker.
 * All-day events are stored in UTC, so the day converts to and from UTC midnight.
 */
public class Day {
	public static final long DAY_IN_MILLIS = 24L * 60 * 60 * 1000;

	public int mYear;
	public int mMonth;
	public int mDay;

	public Day(int year, int month, int day) {
		mYear = year;
		mMonth = month;
		mDay = day;
	}

	/**
	 * @return Midnight UTC at the start of this day
	 */
	public long getUtcMillis() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(CalendarHelper.UTC));
		calendar.clear();
		calendar.set(mYear, mMonth, mDay);
		return calendar.getTimeInMillis();
	}

	/**
	 * @return The day that holds the given moment, in the given time zone
	 */
	public static Day fromMillis(long millis, TimeZone timeZone) {
		Calendar calendar = Calendar.getInstance(timeZone);
		calendar.setTimeInMillis(millis);
		return new Day(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}
}
