package com.dordador.goals.free.providers.extended.calendar;

/**
 * An event of the device's calendar that belongs to a goal's date.
 */
public class CalendarEvent {
	/** Id of the event in the calendar provider; null when there is no event. */
	public Long mId;
	public long mCalendarId = -1;
	public String mTitle;
	public String mDescription;
	/** The day an added event is put on, as a whole-day event. */
	public Day mDay;
	/** Start and end in ms, as stored in the calendar. */
	public long mBegin;
	public long mEnd;
	public boolean mAllDay;

	public CalendarEvent(Long id, String title, String description) {
		mId = id;
		mTitle = title;
		mDescription = description;
	}

	/**
	 * @return true when an event of the calendar is associated
	 */
	public boolean active() {
		return mId != null;
	}
}
