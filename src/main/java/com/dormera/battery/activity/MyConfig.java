/*
 * Holds app constants and a static ad throttle. to_show_big_ad returns true at most once per
 * big_ad_interval milliseconds and records the time of each true result; an interval of zero or
 * less blocks it.
 */
package com.dormera.battery.activity;

public class MyConfig {

	
	public static final String packagename = "com.dormera.battery";
	public static final String version = "1.1.0";
	public static int big_ad_interval = 45 * 1000;
	
	public static long last_time_show_big_ad = 0;
	public static Boolean to_show_big_ad() {
		// The first call backdates by half: with 45000 ms, the first true comes about 22.5 s
		// later.
		if (last_time_show_big_ad == 0) {
			last_time_show_big_ad = System.currentTimeMillis()
					 - big_ad_interval/2;
		}
		if (MyConfig.big_ad_interval > 0 &&
				(System.currentTimeMillis() - last_time_show_big_ad > MyConfig.big_ad_interval)) {
			last_time_show_big_ad = System.currentTimeMillis();
			
			return true;
		} else {
			return false;
		}
		
	}
}
