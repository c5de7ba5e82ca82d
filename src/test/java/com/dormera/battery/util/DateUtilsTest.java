/*
 * Checks the strings DateUtils makes for a time slot, a day and a second, and TimeUtil's same-day
 * test, on instants that at() builds in the JVM's default time zone.
 */
package com.dormera.battery.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The formats and the day rule the battery service's hourly slots and daily reset rest on. */
public class DateUtilsTest {

	/**
	 * month is zero-based, as the Calendar constants passed for it expect, and milliseconds are 0,
	 * so a given call yields different epoch values under different default zones.
	 */
	private static long at(int year, int month, int day, int hour, int minute, int second) {
		return new GregorianCalendar(year, month, day, hour, minute, second).getTimeInMillis();
	}

	@Test
	public void formatsMatchTheLiteralsTheServiceCompares() {
		assertEquals("00:01", DateUtils.getChangeTimeFormat(new Date(at(2024, Calendar.MARCH, 5, 0, 1, 30))));
		assertEquals("23:00", DateUtils.getChangeTimeFormat(new Date(at(2024, Calendar.MARCH, 5, 23, 0, 0))));
		assertEquals("2024-03-05", DateUtils.getChangeDateFormat(new Date(at(2024, Calendar.MARCH, 5, 23, 0, 0))));
		// getDateString tells seconds apart, and nothing finer.
		long t = at(2024, Calendar.MARCH, 5, 13, 14, 15);
		// t has no milliseconds, so t + 999 is still 13:14:15 while t - 1 falls back to
		// 13:14:14.999.
		assertEquals(DateUtils.getDateString(t), DateUtils.getDateString(t + 999));
		assertNotEquals(DateUtils.getDateString(t), DateUtils.getDateString(t - 1));
	}

	@Test
	public void sameDayFollowsTheLocalCalendarDay() {
		assertTrue(TimeUtil.isSameDayOfMillis(at(2024, Calendar.MARCH, 5, 0, 0, 0), at(2024, Calendar.MARCH, 5, 23, 59, 59)));
		assertFalse(TimeUtil.isSameDayOfMillis(at(2024, Calendar.MARCH, 5, 23, 59, 59), at(2024, Calendar.MARCH, 6, 0, 0, 0)));
		// The same day and month a year apart are different days, so the year is compared as well.
		assertFalse(TimeUtil.isSameDayOfMillis(at(2023, Calendar.MARCH, 5, 12, 0, 0), at(2024, Calendar.MARCH, 5, 12, 0, 0)));
	}
}
