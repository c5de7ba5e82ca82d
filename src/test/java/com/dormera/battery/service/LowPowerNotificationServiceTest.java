/*
 * Starts LowPowerNotificationService with an 80 % battery and then announces battery states to it.
 * One group of tests covers the low-power mode switch; it is set on LowPowSaveActivity, and its
 * effect is read from the screen-off timeout and the toasts. Another group covers notification 14,
 * used for both the low-battery notice and the high-temperature notice; it checks the notice's
 * texts and app icons and the broadcast its tap sends. Settings are changed through
 * SharedPreferencesConfig or by writing the preference files directly.
 */
package com.dormera.battery.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormera.battery.R;
import com.dormera.battery.TestSupport;
import com.dormera.battery.activity.LowPowSaveActivity;
import com.melvavio.utils.SharedPreferencesConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LowPowerNotificationServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private NotificationManager notifications;

	@Before
	public void startService() {
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A sticky state is set before the service starts, so the state it first reads is at 80 %,
		// well above any threshold.
		battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
		Robolectric.buildService(LowPowerNotificationService.class).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The battery state as the system announces it: a sticky broadcast. */
	private void battery(int level, int status, int temperature) {
		TestSupport.battery(app, level, status, temperature);
	}

	/** Announces the battery state while discharging; returns the notification it brought, or null. */
	private Notification announce(int level, int temperature) {
		// All notifications are cancelled first, so a non-null result can only come from this
		// announcement.
		notifications.cancelAll();
		battery(level, BatteryManager.BATTERY_STATUS_DISCHARGING, temperature);
		return shadowOf(notifications).getNotification(14);
	}

	private View shown(Notification notification) {
		return notification.contentView.apply(app, null);
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps the notification and returns the action it broadcast. */
	private String tap(Notification notification) throws Exception {
		notification.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The latest broadcast is the one the tap sent, because the test sends nothing after it.
		return sent.get(sent.size() - 1).getAction();
	}

	private void awaitScreenTimeout(int timeout) throws Exception {
		// The mode change writes the screen-off timeout away from the test thread, so the setting
		// is polled until it holds the expected value.
		TestSupport.await(() -> Settings.System.getInt(app.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 0) == timeout);
	}

	@Test
	public void autoSwitchToTheLowModeBelowTheLevelAndBackOnCharging() throws Exception {
		LowPowSaveActivity settings = Robolectric.buildActivity(LowPowSaveActivity.class).setup().get();
		SharedPreferences stored = app.getSharedPreferences("Switch", 0);
		settings.findViewById(R.id.rl_batterysave).performClick();
		assertTrue(stored.getBoolean("isswitch", false));
		assertTrue(settings.findViewById(R.id.rl_is_low).isEnabled());
		// Mode wheel items: 0 is mode_name_long, 1 is mode_name_short.
		TestSupport.pickInWheelDialog(settings, R.id.rl_is_low, 0);
		TestSupport.pickInWheelDialog(settings, R.id.rl_recovers, 1);
		((SeekBar) settings.findViewById(R.id.sb_low_save)).setProgress(15);
		// The threshold is the slider's progress plus 10, so progress 15 shows "25%" and stores
		// 25.
		assertEquals("25%", ((TextView) settings.findViewById(R.id.tv_current_bar)).getText().toString());
		assertEquals("mode_name_long", stored.getString("currentMode", null));
		assertEquals("mode_name_short", stored.getString("recoversMode", null));
		assertEquals(25, stored.getInt("lowpowervalue", 0));

		battery(25, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
		// A level equal to the threshold, 25, does not trigger the switch; only a level below it,
		// 24, does.
		assertNull(ShadowToast.getTextOfLatestToast());
		battery(24, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
		awaitScreenTimeout(15000);
		assertEquals("Have to switch to mode_name_long mode!", ShadowToast.getTextOfLatestToast());
		// Plugging in switches to the recovery mode, and the timeout becomes 60000 ms.
		battery(24, BatteryManager.BATTERY_STATUS_CHARGING, 300);
		awaitScreenTimeout(60000);
		assertEquals("Have to switch to mode_name_short mode!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lowModeSwitchesOnceWhileTheBatteryStaysLow() throws Exception {
		// The switch and the threshold are written straight into the preferences that the activity
		// would write.
		app.getSharedPreferences("Switch", 0).edit().putBoolean("isswitch", true).putInt("lowpowervalue", 25)
				.commit();
		battery(24, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
		awaitScreenTimeout(15000);
		battery(23, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
		battery(22, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
		// Falling further to 23 and 22 brings no second switch, so only one toast exists.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void lowBatteryNotificationAtTheThresholdWithDrainingApps() throws Exception {
		TestSupport.installUserApp(app, "com.example.mail", "Mail");
		TestSupport.installUserApp(app, "com.example.maps", "Maps");
		TestSupport.installUserApp(app, "com.example.music", "Music");
		// At 31 % there is no notice; at 30 % the default threshold is reached.
		assertNull(announce(31, 300));

		// The default threshold is 30 %, and power-draining apps are shown by default.
		Notification notification = announce(30, 300);
		View view = shown(notification);
		assertEquals("30%Remaining!Power draining apps!!", text(view, R.id.dl_title));
		assertNotNull(((ImageView) view.findViewById(R.id.dl_iv3)).getDrawable());
		// The tap broadcasts "com.aio.lowpower", the action MyStatusReceiver handles for this
		// notice.
		assertEquals("com.aio.lowpower", tap(notification));

		// Then quiet for three hours.
		assertNull(announce(25, 300));
		// After a notice, the quiet time is stored as now plus 180 minutes, so the remaining wait
		// is above 179 minutes and at most 180.
		long wait = SharedPreferencesConfig.GetLowPowerThree(app) - System.currentTimeMillis();
		assertTrue(wait > 179 * 60 * 1000 && wait <= 180 * 60 * 1000);

		// With the 20 % threshold and the draining-apps notice off, the plain notice comes at 20 %.
		app.getSharedPreferences("currentpower", 0).edit().putInt("current", 20).commit();
		app.getSharedPreferences("isnoti", 0).edit().putBoolean("isdrain", false).commit();
		assertNull(announce(21, 300));
		view = shown(announce(20, 300));
		assertEquals("20%Remaining!", text(view, R.id.dl_ti));
		assertEquals("Battery is low,turn on battery saver", text(view, R.id.dl_ti1));
	}

	/** Installs the apps with square icons of these sizes and lets them run now. */
	private void running(String[] packages, int[] sizes) {
		java.util.List<RunningAppProcessInfo> processes = new java.util.ArrayList<>();
		for (int i = 0; i < packages.length; i++) {
			TestSupport.installUserApp(app, packages[i], packages[i]);
			// Each app gets a square icon with its own size, so the notice's icons can be matched
			// to apps by width.
			Bitmap icon = Bitmap.createBitmap(sizes[i], sizes[i], Bitmap.Config.ARGB_8888);
			shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(packages[i],
					new BitmapDrawable(app.getResources(), icon));
			// Pids 100, 101 and 102 are used, one per package.
			processes.add(new RunningAppProcessInfo(packages[i], 100 + i, new String[] { packages[i] }));
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
	}

	private int[] iconSizes(Notification notification) {
		View view = shown(notification);
		int[] sizes = new int[3];
		int[] ids = { R.id.dl_iv1, R.id.dl_iv2, R.id.dl_iv3 };
		for (int i = 0; i < 3; i++) {
			sizes[i] = ((BitmapDrawable) ((ImageView) view.findViewById(ids[i])).getDrawable()).getBitmap()
					.getWidth();
		}
		return sizes;
	}

	@Test
	public void lowBatteryNotificationShowsTheAppsRunningAtThatTime() throws Exception {
		int[] first = { 41, 42, 43 };
		running(new String[] { "com.example.a", "com.example.b", "com.example.c" }, first);
		assertArrayEquals(first, iconSizes(announce(30, 300)));
		// Clearing the three-hour quiet time lets the second notice come at the same level.
		SharedPreferencesConfig.SetLowPowerThree(app, 0);
		int[] then = { 44, 45, 46 };
		running(new String[] { "com.example.d", "com.example.e", "com.example.f" }, then);
		// The second notice shows the apps running at that moment, not those from the first
		// notice.
		assertArrayEquals(then, iconSizes(announce(30, 300)));
	}

	@Test
	public void highTemperatureNotificationOnceADay() throws Exception {
		// Temperatures are in tenths of a degree: 39.9 ℃ brings nothing, and 40.0 ℃ brings the
		// notice.
		assertNull(announce(80, 399));
		Notification notification = announce(80, 400);
		View view = shown(notification);
		assertEquals("Temperature is too high", text(view, R.id.dl_ti));
		assertEquals("Seriously affects the battery health.", text(view, R.id.dl_ti1));
		// The tap broadcasts "com.aio.repair".
		assertEquals("com.aio.repair", tap(notification));
		// A second high reading on the same day, 45.2 ℃, brings no notice.
		assertNull(announce(80, 452));
	}
}
