/*
 * Answers two questions about the device: the major Android version taken from the release string,
 * and whether the app still lacks usage access.
 */
package com.dormera.battery.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class PhoneVersion {

	/**
	 * The major Android version, the part of the release name before the first dot: "5" for
	 * 5.1.1, "15" for 15.
	 */
	public static String GetVersion() {
		String release = Build.VERSION.RELEASE;
		int dot = release.indexOf('.');
		// Without a dot, the whole release string is the major version.
		return dot < 0 ? release : release.substring(0, dot);
	}

	/**
	 * True while the app is not allowed to read usage statistics, so the user has to grant
	 * usage access first.
	 */
	public static boolean needPermissionForBlocking(Context context) {
		AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		// checkOpNoThrow reports the mode instead of throwing. MODE_DEFAULT also counts as not
		// allowed, so the method answers true until the user grants access.
		int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
				context.getPackageName());
		return mode != AppOpsManager.MODE_ALLOWED;
	}
}
