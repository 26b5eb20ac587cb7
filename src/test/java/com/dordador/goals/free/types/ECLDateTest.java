package com.dordador.goals.free.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dordador.goals.free.R;

import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ECLDateTest {

	@Before
	public void setUp() {
		// Called with the application before each test, ahead of any parse or format call.
		ECLDate.initialize(RuntimeEnvironment.getApplication());
	}

	private static Date at(int year, int month, int day, int hour, int minute) {
		Calendar cal = Calendar.getInstance();
		// clear zeroes the seconds and milliseconds, so two calls with the same arguments give
		// equal dates.
		cal.clear();
		cal.set(year, month, day, hour, minute);
		return cal.getTime();
	}

	@Test
	public void markersAndDatesInIntAndDisplayFormats() {
		assertEquals(3, ECLDate.parseInt("<none>").getType());
		assertEquals(2, ECLDate.parseInt("<someday>").getType());
		assertEquals(1, ECLDate.parseInt("2024-03-05").getType());
		assertEquals(3, ECLDate.parseInt(null).getType());
		assertNull(ECLDate.parseInt("<someday>").getDate());

		Context context = RuntimeEnvironment.getApplication();
		assertEquals("None", ECLDate.intToExt("<none>"));
		assertEquals("None", ECLDate.intToExt(null));
		assertEquals(context.getString(R.string.someday_maybe), ECLDate.intToExt("<someday>"));
		// With true as the second argument, <someday> reads Someday instead of the someday_maybe
		// string.
		assertEquals("Someday", ECLDate.intToExt("<someday>", true));
		assertEquals(ECLDate.mExtFmt.format(at(2024, Calendar.MARCH, 5, 0, 0)), ECLDate.intToExt("2024-03-05"));
		assertEquals("None", new ECLDate(3).asStringExt());
	}

	@Test
	public void parseAndFormatRoundTripWithZeroBasedMonths() {
		ECLDate date = ECLDate.parseInt("2024-02-29");
		assertEquals(2024, date.getYear());
		assertEquals(Calendar.FEBRUARY, date.getMonth());
		assertEquals(29, date.getDay());
		assertEquals("2024-02-29", ECLDate.toStringInt(date.getDate()));
		// Month 0 is written as 01, so months are zero-based in ECLDate and one-based in the text.
		assertEquals("2024-01-31", ECLDate.toStringInt(new ECLDate(2024, 0, 31).getDate()));
		assertEquals(ECLDate.toStringInt(new Date()), ECLDate.nowInt());
	}

	@Test
	public void subtractDaysCountsCalendarDaysAcrossMonthEnd() {
		// Jan 30 to Feb 1 is 2 days, to Feb 29 is 30 and to Mar 1 is 31 in leap year 2024. The
		// hours are ignored, and swapping the arguments gives the same positive count.
		assertEquals(31, ECLDate.subtractDays(at(2024, Calendar.MARCH, 1, 8, 0), at(2024, Calendar.JANUARY, 30, 20, 0)));
		assertEquals(31, ECLDate.subtractDays(at(2024, Calendar.JANUARY, 30, 20, 0), at(2024, Calendar.MARCH, 1, 8, 0)));
		// One hour apart across midnight counts as 1, while nearly a full day within 1 February
		// counts as 0. Only calendar dates matter, not elapsed time.
		assertEquals(1, ECLDate.subtractDays(at(2024, Calendar.FEBRUARY, 1, 0, 30), at(2024, Calendar.JANUARY, 31, 23, 30)));
		assertEquals(0, ECLDate.subtractDays(at(2024, Calendar.FEBRUARY, 1, 23, 59), at(2024, Calendar.FEBRUARY, 1, 0, 0)));
	}

	@Test
	public void sameDayPastDayAndNearFuture() {
		Date now = at(2024, Calendar.APRIL, 30, 12, 0);
		assertTrue(ECLDate.theSameDay(at(2024, Calendar.APRIL, 30, 0, 1), now));
		assertFalse(ECLDate.theSameDay(at(2024, Calendar.MAY, 1, 0, 1), now));

		// A moment late yesterday is a past day, but one early today is not.
		assertTrue(ECLDate.pastDay(at(2024, Calendar.APRIL, 29, 23, 59), now));
		assertFalse(ECLDate.pastDay(at(2024, Calendar.APRIL, 30, 0, 1), now));

		// nearFuture covers today and tomorrow. Yesterday at 23:59 and 2 May at 00:30 fall
		// outside, while later today and 1 May at 23:00 fall inside.
		assertFalse(ECLDate.nearFuture(at(2024, Calendar.APRIL, 29, 23, 59), now));
		assertTrue(ECLDate.nearFuture(at(2024, Calendar.APRIL, 30, 18, 0), now));
		assertTrue(ECLDate.nearFuture(at(2024, Calendar.MAY, 1, 23, 0), now));
		assertFalse(ECLDate.nearFuture(at(2024, Calendar.MAY, 2, 0, 30), now));
	}
}
