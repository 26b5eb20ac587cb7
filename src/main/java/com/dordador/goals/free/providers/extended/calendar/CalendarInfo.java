package com.dordador.goals.free.providers.extended.calendar;

/**
 * State of the calendar that holds an event, as found by
 * {@link CalendarHelper#getCalendarInfo(android.content.Context, CalendarEvent)}.
 */
public class CalendarInfo {
	/** The event and its calendar exist and the calendar is visible. */
	public static final int CALENDAR_ACTIVE = 0;
	/** The event exists but its calendar is hidden; mName tells which one. */
	public static final int CALENDAR_NOT_ACTIVE = 1;
	public static final int CALENDAR_OR_EVENT_DOES_NOT_EXIST = 2;

	public int mStatus;
	public String mName;

	public CalendarInfo(int status, String name) {
		mStatus = status;
		mName = name;
	}
}
