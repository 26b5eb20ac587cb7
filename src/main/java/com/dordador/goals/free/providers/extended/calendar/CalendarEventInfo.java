package com.dordador.goals.free.providers.extended.calendar;

/**
 * The calendar event linked to a date field, and whether the date's dialog offers event
 * handling at all.
 */
public class CalendarEventInfo {
	public CalendarEvent mEvent;
	public boolean mEnabled;

	public CalendarEventInfo(CalendarEvent event, boolean enabled) {
		mEvent = event;
		mEnabled = enabled;
	}
}
