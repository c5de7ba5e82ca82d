/*
 * Checks whether a package is installed, and opens a package's page in the app store.
 */
package com.dormera.battery.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class ShowGooglePlay {

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// A lookup that finds no package throws, so the exception itself is the not-installed
			// answer.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the app's store page in the store app.
	 */
	public static void showMarket(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageName));
		// NEW_TASK lets a context that is not an activity, such as a service, start the store.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Throws ActivityNotFoundException when no app handles market: links; this method does not
		// catch it.
		context.startActivity(intent);
	}
}
