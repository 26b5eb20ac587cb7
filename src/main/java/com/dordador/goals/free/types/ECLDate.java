package com.dordador.goals.free.types;

import android.content.Context;

import com.dordador.goals.free.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date as the database keeps it: text in the "int" format yyyy-MM-dd, or one of the markers
 * <none> and <someday>. The "ext" format is the display format, with display strings for the
 * markers that initialize(context) reads from the resources. Months are 0-based, as in Calendar
 * and DatePicker.
 */
public class ECLDate {

	public static final int TYPE_DATE = 1;
	public static final int TYPE_SOMEDAY = 2;
	public static final int TYPE_NONE = 3;

	public static final String INT_NONE = "<none>";
	public static final String INT_SOMEDAY = "<someday>";

	public static final DateFormat mIntFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	public static DateFormat mExtFmt = DateFormat.getDateInstance(DateFormat.MEDIUM);

	public static String EXT_NONE = INT_NONE;
	public static String EXT_SOMEDAY = INT_SOMEDAY;
	public static String EXT_SOMEDAY_MAYBE = INT_SOMEDAY;

	protected static final long MS_IN_DAY = 24L * 60 * 60 * 1000;

	protected int mType;
	/** The date; for the markers it holds today, so that a picker has a day to show. */
	protected final Calendar mCal = Calendar.getInstance();

	/**
	 * Reads the display format and the display strings of the markers for the current locale.
	 */
	public static void initialize(Context context) {
		mExtFmt = android.text.format.DateFormat.getMediumDateFormat(context);
		EXT_NONE = context.getString(R.string.date_none);
		EXT_SOMEDAY = context.getString(R.string.date_someday);
		EXT_SOMEDAY_MAYBE = context.getString(R.string.someday_maybe);
	}

	public ECLDate(Date date) {
		mType = TYPE_DATE;
		mCal.setTime(date);
	}

	/** A marker date (TYPE_SOMEDAY or TYPE_NONE); TYPE_DATE gives today. */
	public ECLDate(int type) {
		mType = type;
	}

	public ECLDate(int year, int month, int day) {
		mType = TYPE_DATE;
		mCal.clear();
		mCal.set(year, month, day);
	}

	/** @return 1 for a date, 2 for someday, 3 for none. */
	public int getType() {
		return mType;
	}

	public boolean isEmpty() {
		return mType == TYPE_NONE;
	}

	public int getYear() {
		return mCal.get(Calendar.YEAR);
	}

	/** 0-based. */
	public int getMonth() {
		return mCal.get(Calendar.MONTH);
	}

	public int getDay() {
		return mCal.get(Calendar.DAY_OF_MONTH);
	}

	/** @return the date, or null for a marker. */
	public Date getDate() {
		return mType == TYPE_DATE ? mCal.getTime() : null;
	}

	public String asStringExt() {
		if (mType == TYPE_NONE)
			return EXT_NONE;
		if (mType == TYPE_SOMEDAY)
			return EXT_SOMEDAY_MAYBE;
		return mExtFmt.format(mCal.getTime());
	}

	public static String nowInt() {
		return toStringInt(new Date());
	}

	public static String toStringInt(Date date) {
		synchronized (mIntFmt) {
			return mIntFmt.format(date);
		}
	}

	/**
	 * Parses the int format; null, empty or unreadable text is none.
	 */
	public static ECLDate parseInt(String value) {
		if (value == null || value.length() == 0 || INT_NONE.equals(value))
			return new ECLDate(TYPE_NONE);
		if (INT_SOMEDAY.equals(value))
			return new ECLDate(TYPE_SOMEDAY);
		try {
			synchronized (mIntFmt) {
				return new ECLDate(mIntFmt.parse(value));
			}
		} catch (ParseException e) {
			return new ECLDate(TYPE_NONE);
		}
	}

	public static String intToExt(String value) {
		return intToExt(value, false);
	}

	/**
	 * @param somedayWithoutMaybe someday is shown as EXT_SOMEDAY instead of EXT_SOMEDAY_MAYBE
	 */
	public static String intToExt(String value, boolean somedayWithoutMaybe) {
		ECLDate date = parseInt(value);
		if (date.mType == TYPE_SOMEDAY && somedayWithoutMaybe)
			return EXT_SOMEDAY;
		return date.asStringExt();
	}

	/**
	 * @return the number of calendar days between the two dates, never negative
	 */
	public static int subtractDays(Date date1, Date date2) {
		long diff = startOfDay(date1) - startOfDay(date2);
		// rounding absorbs a daylight saving hour
		return (int) Math.abs(Math.round((double) diff / MS_IN_DAY));
	}

	public static boolean theSameDay(Date date1, Date date2) {
		return startOfDay(date1) == startOfDay(date2);
	}

	/** @return true if date falls on a day before today's day */
	public static boolean pastDay(Date date, Date today) {
		return startOfDay(date) < startOfDay(today);
	}

	/** @return true if date falls on today's day or the day after */
	public static boolean nearFuture(Date date, Date today) {
		return !pastDay(date, today) && subtractDays(date, today) <= 1;
	}

	protected static long startOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}
}
