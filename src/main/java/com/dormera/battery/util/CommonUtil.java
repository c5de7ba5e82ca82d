/*
 * Turns byte counts into short, readable sizes for display.
 */
package com.dormera.battery.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CommonUtil {

	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

	/**
	 * A byte count with one decimal and its unit, in steps of 1024: 41943040 gives "40.0MB".
	 */
	public static String formatSizeDanwei(long size) {
		double value = size;
		int unit = 0;
		// Stops at TB, so larger sizes show as many TB. Below 1024 the value stays in B, so 500
		// gives "500.0B".
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		// Locale.US keeps the decimal point a dot whatever the device language.
		return new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(value)
				+ UNITS[unit];
	}
}
