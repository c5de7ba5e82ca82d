/*
 * Names a month relative to today.
 */
package com.dormera.battery.chargehistory;

import java.util.Calendar;

public class DateUtil {

	/**
	 * Year and 1-based month of the current month moved by monthOffset, as "yyyy-M": -1 in
	 * January 2024 gives "2023-12".
	 */
	public static String getMonth(int monthOffset) {
		Calendar calendar = Calendar.getInstance();
		// The day goes to the 1st first, so the month step never depends on the current month's
		// length; -13 in January 2024 gives "2022-12".
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, monthOffset);
		return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
	}
}
