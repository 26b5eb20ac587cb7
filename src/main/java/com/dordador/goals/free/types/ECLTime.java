package com.dordador.goals.free.types;

/**
 * A time of day, hour 0-23 and minute 0-59.
 */
public class ECLTime {

	protected int mHour;
	protected int mMinute;

	public ECLTime(int hour, int minute) {
		mHour = hour;
		mMinute = minute;
	}

	public int getHour() {
		return mHour;
	}

	public int getMinute() {
		return mMinute;
	}
}
