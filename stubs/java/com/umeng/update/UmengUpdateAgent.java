// Plain stand-in for the Umeng update agent: logs each call; it checks for no update.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	private static final String TAG = "UmengUpdateAgent";

	public static void update(Context context) {
		Log.d(TAG, "update check skipped for " + context.getPackageName());
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		Log.d(TAG, "update only on wifi: " + onlyWifi);
	}

	public static void setUpdateCheckConfig(boolean checkConfig) {
		Log.d(TAG, "update config check: " + checkConfig);
	}
}
