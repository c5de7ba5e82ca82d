/*
 * Turns dates and epoch milliseconds into the strings the app shows, stores and compares. Each
 * call builds its own formatter, so no formatter is shared between calls or threads.
 */
package com.dormera.battery.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the service and the screens compare and split. The numeric ones use Locale.US so that
 * digits stay ASCII: BatteryInfoService1 compares the clock time with literals such as "00:01",
 * and ChargeHistoryActivity parses the date parts split on "-".
 */
public class DateUtils {

	/** 24-hour clock time, "HH:mm". */
	public static String getChangeTimeFormat(Date date) {
		return new SimpleDateFormat("HH:mm", Locale.US).format(date);
	}

	/** Calendar date, "yyyy-MM-dd". */
	public static String getChangeDateFormat(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}

	/** Full weekday name in the user's language. */
	public static String getChangeWeekFormat(Date date) {
		// Uses the default locale, so the name follows the device language, for example Monday in
		// English.
		return new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
	}

	/** Date and time to the second, so times within the same second format alike. */
	public static String getDateString(long millis) {
		// Unlike the other methods, this one takes epoch milliseconds, such as
		// System.currentTimeMillis(), and formats them in the local time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}
}
