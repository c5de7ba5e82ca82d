/*
 * Sends each notification-tap action to the app as a broadcast and checks the receiver's response.
 * For each tap it checks the event logged under MobclickAgent and the activity started, including
 * whether that activity runs in a new task. It also checks how the Charge and Repair tab marks in
 * SharedPreferencesConfig are set. The last case empties the shadow ActivityManager's process list
 * to change which screen opens.
 */
package com.dormera.battery.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dormera.battery.MainActivity;
import com.dormera.battery.activity.StartActivity1;
import com.melvavio.utils.SharedPreferencesConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

/** Taps on the app's notifications, broadcast to MyStatusReceiver. */
@RunWith(RobolectricTestRunner.class)
public class MyStatusReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Delivers the tap's broadcast; returns "event screen new-task charge repair": the event logged,
	 * the screen it opens, whether in a new task, and the Charge and Repair tab marks.
	 */
	private String tap(String action) throws Exception {
		// Both marks are cleared before every tap, so the two booleans in the result show only
		// what this action set; for example "com.aio.charge" gives "true false".
		SharedPreferencesConfig.SetCharge(app, false);
		SharedPreferencesConfig.SetRepair(app, false);
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("MobclickAgent");
		// The started-activity queue is consumed here, so each tap sees only its own start, and a
		// tap that starts nothing would fail on the null.
		Intent opened = shadowOf(app).getNextStartedActivity();
		// Only the latest MobclickAgent line is used, because earlier taps' lines stay in
		// ShadowLog.
		return logged.get(logged.size() - 1).msg + " " + opened.getComponent().getShortClassName() + " "
				+ ((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) + " "
				+ SharedPreferencesConfig.GetCharge(app) + " " + SharedPreferencesConfig.GetRepair(app);
	}

	@Test
	public void eachTapLogsItsEventAndOpensTheApp() throws Exception {
		// getShortClassName drops the package prefix, so cutting the package name off the full
		// class name gives the same form, for example ".MainActivity".
		String main = MainActivity.class.getName().substring(app.getPackageName().length());
		assertEquals("event charge_speed_notifi_click " + main + " true true false", tap("com.aio.charge"));
		assertEquals("event resident_notifi_click " + main + " true false false", tap("com.aio.save"));
		assertEquals("event repair_notifi_click " + main + " true false true", tap("com.aio.repair"));
		assertEquals("event lowpower_notifi_click " + main + " true false false", tap("com.aio.lowpower"));

		// With no process of the app found, the app is started from its launcher screen.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.emptyList());
		String start = StartActivity1.class.getName().substring(app.getPackageName().length());
		// Without a running process the same repair tap opens StartActivity1 instead of
		// MainActivity, and it still logs the event, uses a new task and sets the Repair mark.
		assertEquals("event repair_notifi_click " + start + " true false true", tap("com.aio.repair"));
	}
}
