/*
 * Runs the settings screen under Robolectric. Each switch row must flip its icon and store a
 * preference. The threshold popup must store the chosen percent, the shortcut must be broadcast
 * only once, and the link rows must open their screens. The first test starts the battery service
 * and feeds it battery broadcasts through TestSupport, so the status-bar notification can be seen
 * going away and coming back as the floating switch changes. The preference files read here
 * ("isnoti" and "currentpower") hold the values the screen writes.
 */
package com.dormera.battery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormera.battery.MainScreenTest;
import com.dormera.battery.R;
import com.dormera.battery.TestSupport;
import com.dormera.battery.service.BatteryInfoService1;
import com.melvavio.utils.SharedPreferencesConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: its switches, the low-battery threshold, the shortcut and its rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static void tap(View root, int id) {
		root.findViewById(id).performClick();
		// Idling after each click runs whatever the click posted before the caller checks views or
		// preferences.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int icon(Activity activity, int id) {
		// Returns the resource id the view's background was made from, which is how the switch
		// state is read.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void eachSwitchIsStoredAndTheStatusBarOneActsOnTheNotification() {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Starting the service first means the later battery broadcasts reach it, and it posts
		// notification 1.
		Robolectric.buildService(BatteryInfoService1.class).create().startCommand(0, 1);
		TestSupport.battery(app, 64, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
		assertNotNull(shadowOf(notifications).getNotification(1));

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		int[] rows = { R.id.rl_low_power_noti, R.id.rl_power_draining, R.id.rl_charging_notifi, R.id.rl_show_floating,
				R.id.rl_show_lockscreen };
		int[] icons = { R.id.im_low_power_noti, R.id.im_power_draining, R.id.im_charging_notifi, R.id.im_show_floating,
				R.id.im_show_lockscreen };
		String[] keys = { "isNoti", "isdrain", "isCharging", "isshow", "islock" };
		// The three arrays line up by index: the row to tap, the icon it flips and its key in the
		// isnoti preferences. Each switch starts on, and one tap turns it off and stores false.
		for (int i = 0; i < rows.length; i++) {
			assertEquals(R.drawable.switch_on, icon(settings, icons[i]));
			tap(settings.getWindow().getDecorView(), rows[i]);
			assertEquals(R.drawable.switch_off, icon(settings, icons[i]));
			// The default here is true, so only a stored false passes.
			assertFalse(app.getSharedPreferences("isnoti", 0).getBoolean(keys[i], true));
		}
		assertEquals(R.drawable.switch_on, icon(settings, R.id.im_show_cpu));
		tap(settings.getWindow().getDecorView(), R.id.rl_show_cpu);
		assertEquals(R.drawable.switch_off, icon(settings, R.id.im_show_cpu));
		// The CPU switch is read back through SharedPreferencesConfig rather than the isnoti file.
		assertFalse(SharedPreferencesConfig.GetCPUisShow(app));
		// Low-battery notices off: the threshold row is dimmed and takes no taps.
		View threshold = settings.findViewById(R.id.ll_power_is);
		// With the first switch off, the threshold row is disabled and half-faded. Turning that
		// switch back on at the end restores both.
		assertFalse(threshold.isClickable());
		assertEquals(0.5f, threshold.getAlpha(), 0);
		// The status-bar notification is gone and the service posts it no more, until it is on again.
		assertNull(shadowOf(notifications).getNotification(1));
		// A new battery level after the switches are off shows that the service no longer posts
		// the notification.
		TestSupport.battery(app, 63, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
		assertNull(shadowOf(notifications).getNotification(1));
		// Turning only the floating switch back on brings the notification back, so that row is
		// the one that governs it.
		tap(settings.getWindow().getDecorView(), R.id.rl_show_floating);
		assertTrue(app.getSharedPreferences("isnoti", 0).getBoolean("isshow", false));
		TestSupport.battery(app, 62, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
		assertNotNull(shadowOf(notifications).getNotification(1));
		tap(settings.getWindow().getDecorView(), R.id.rl_low_power_noti);
		assertTrue(threshold.isClickable());
		assertEquals(1f, threshold.getAlpha(), 0);
	}

	@Test
	public void thresholdShortcutAndRows() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		View root = settings.getWindow().getDecorView();
		TextView threshold = (TextView) settings.findViewById(R.id.power_is);
		// 30% is shown before any threshold has been chosen.
		assertEquals("30%", threshold.getText().toString());
		tap(root, R.id.ll_power_is);
		PopupWindow choices = shadowOf(app).getLatestPopupWindow();
		assertTrue(choices.isShowing());
		View popup = choices.getContentView();
		assertEquals(R.drawable.icon_radiobutton_selected,
				shadowOf(popup.findViewById(R.id.cb_30).getBackground()).getCreatedFromResId());
		// The arrays pair by index a popup row, its indicator and the percent it sets: r1, r6 and
		// r3 give 10, 40 and 20. Each choice appears in the text, is stored under current and
		// moves the selected icon away from cb_30.
		int[] choice = { R.id.r1, R.id.r6, R.id.r3 };
		int[] cb = { R.id.cb_10, R.id.cb_40, R.id.cb_20 };
		int[] percent = { 10, 40, 20 };
		for (int i = 0; i < choice.length; i++) {
			tap(popup, choice[i]);
			assertEquals(percent[i] + "%", threshold.getText().toString());
			assertEquals(percent[i], app.getSharedPreferences("currentpower", 0).getInt("current", 0));
			assertEquals(R.drawable.icon_radiobutton_selected,
					shadowOf(popup.findViewById(cb[i]).getBackground()).getCreatedFromResId());
			assertEquals(R.drawable.icon_radiobutton_unselected,
					shadowOf(popup.findViewById(R.id.cb_30).getBackground()).getCreatedFromResId());
		}
		// Cancel only closes the popup. The last choice, 20, stays stored.
		tap(popup, R.id.bt_cancel);
		assertFalse(choices.isShowing());

		// No launcher row yet: the shortcut to the deep clean is added.
		tap(root, R.id.bt_add_shortcut);
		// The first broadcast is the install request, carrying its action, the shortcut name and a
		// launch intent aimed at DeepCleanActivity.
		Intent install = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals(app.getString(R.string.shortcutname), install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals(DeepCleanActivity.class.getName(),
				((Intent) install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
		assertEquals(app.getString(R.string.added), ShadowToast.getTextOfLatestToast());
		// Tapped again once the launcher holds it: it says so and adds no second one.
		Robolectric.setupContentProvider(MainScreenTest.LauncherFavorites.class, "com.android.launcher.settings");
		tap(root, R.id.rl_add_shortcut);
		assertEquals(app.getString(R.string.hasbeen), ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(app).getBroadcastIntents().size());

		// Rows and screens pair by index. Each tap must start exactly that screen.
		int[] links = { R.id.rl_low_save, R.id.rl_schedule, R.id.rl_ignore_list, R.id.rl_showBar };
		Class<?>[] screens = { LowPowSaveActivity.class, ScheduleActivity.class, IgnoreListActivity.class,
				ShowStaticBar.class };
		for (int i = 0; i < links.length; i++) {
			tap(root, links[i]);
			assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
		tap(root, R.id.iv_setting_back);
		assertTrue(settings.isFinishing());
	}
}
