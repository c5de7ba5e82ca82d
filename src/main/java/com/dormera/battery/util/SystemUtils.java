/*
 * Tells whether a package has a running process, by scanning the processes the ActivityManager
 * reports.
 */
package com.dormera.battery.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class SystemUtils {

	/**
	 * True when a running process is named after the package or runs that package's code.
	 */
	public static boolean isAppAlive(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// A null list is taken to mean nothing is running.
		if (processes == null) {
			return false;
		}
		for (RunningAppProcessInfo info : processes) {
			// Matches a process named exactly after the package, or one whose pkgList includes it.
			// A process named pkg:remote matches only through its pkgList.
			if (packageName.equals(info.processName)
					|| (info.pkgList != null && Arrays.asList(info.pkgList).contains(packageName))) {
				return true;
			}
		}
		return false;
	}
}
