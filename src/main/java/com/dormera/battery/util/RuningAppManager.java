/*
 * Wraps the ActivityManager to kill a package's background processes. It also declares the
 * callback through which a clean-up reports the size freed per app.
 */
package com.dormera.battery.util;

import android.app.ActivityManager;
import android.content.Context;

import com.dormera.battery.entity.RuningApp;

public class RuningAppManager {

	private ActivityManager activityManager;

	public RuningAppManager(Context context) {
		// Fetched once per instance and reused by every kill.
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/** Kills the background processes of the package. */
	public void Killprogress(String packageName) {
		// Only processes the system treats as background are killed; an app in the foreground
		// keeps running.
		activityManager.killBackgroundProcesses(packageName);
	}

	/** Told the size freed for each app a clean-up removes. */
	public interface RuningAppManagerListener {
		void DownCountSize(long downsize, RuningApp runApp);
	}
}
