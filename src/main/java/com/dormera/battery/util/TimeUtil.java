/*
 * Compares two epoch-millisecond times by local calendar day.
 */
package com.dormera.battery.util;

import java.util.Calendar;

public class TimeUtil {

	/** True when both instants fall on the same calendar day in the local time zone. */
	public static boolean isSameDayOfMillis(long ms1, long ms2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(ms1);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(ms2);
		// Year and day of year together identify the day, so 31 December and 1 January of the next
		// year never match.
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}
}
