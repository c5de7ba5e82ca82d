/*
 * Robolectric tests drive the charging lock screen through system broadcasts, touches and clicks,
 * then read its views, settings, toasts and shared preferences. screen() sends a broadcast, runs
 * the main looper and takes the next queued activity start, so each call consumes at most one
 * start and leaves later ones for the next check. swipeRight() injects a synthetic drag, and
 * installWithPackageFile() registers a user app backed by a 4096-byte file, which is where the
 * boost toast's 4.0KB comes from. Within a test, preferences, installed packages and the
 * started-activity queue carry over from step to step, so the order of the steps matters.
 */
package com.dormera.battery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.dormera.battery.MainActivity;
import com.dormera.battery.R;
import com.dormera.battery.TestSupport;
import com.dormera.battery.dao.IgnoreListDBDao;
import com.dormera.battery.manager.AndroidLGetAppsCPUCooler;
import com.dormera.battery.service.LockScreenService;
import com.dormera.battery.util.DateUtils;
import com.melvavio.utils.SharedPreferencesConfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** The charging lock screen: when it opens, what closes it, and its page. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

	/**
	 * One application instance per test; its shadow records the activities and services it starts
	 * and the popups it shows.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	/** Sends a screen broadcast and returns the screen it opened, if any. */
	private Intent screen(String action) {
		// Idling the main looper is what lets the lock service's receiver run before the queue is
		// read; without it the start would not be queued yet.
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowApp.getNextStartedActivity();
	}

	/** Drags a finger across the view from left to right, as a swipe to the previous page. */
	private static void swipeRight(View view) {
		// Every event shares the same down time t. A later event time with a larger x reads to the
		// pager as one continuous gesture.
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		// The drag starts 20 px from the left edge at half the view's height. Ten moves of 25 px
		// every 10 ms reach x = 270, and the ACTION_UP at t + 110 ms ends the drag 250 px to the
		// right.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 25, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 270, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the latest toast, a plain one or one of the app's own with its text view. */
	private static String toastText() {
		// The app's custom toasts carry a view with R.id.toast_text, while a plain text toast has
		// no view set, so the shadow's stored text is used for it.
		View view = ShadowToast.getLatestToast().getView();
		return view == null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) view.findViewById(R.id.toast_text)).getText().toString();
	}

	private static int backgroundOf(Activity activity, int id) {
		// Compares the drawable resource id the background was inflated from, rather than the
		// drawable object.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** Installs a user app whose package file holds 4 KB. */
	private void installWithPackageFile(String packageName) throws IOException {
		// The TemporaryFolder rule deletes the file after the test, and each package name gives it
		// a distinct file name.
		File apk = folder.newFile(packageName + ".apk");
		// 4096 zero bytes is the size the boost later reports as 4.0KB.
		Files.write(apk.toPath(), new byte[4096]);
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// publicSourceDir points at the file, so code that measures an app by its package file
		// sees these 4096 bytes.
		info.applicationInfo.publicSourceDir = apk.getPath();
		shadowOf(app.getPackageManager()).installPackage(info);
		// A red ColorDrawable icon is set so that code loading the app's icon gets a non-null
		// drawable.
		shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.RED));
	}

	@Test
	public void screenEventsWhileChargingOpenTheLockScreenThatUnpluggingOrASwipeCloses() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Intent start = null;
		// Drains every service start MainActivity queued and keeps the last LockScreenService
		// intent, so that the service is built with the same intent the app used.
		for (Intent s = shadowApp.getNextStartedService(); s != null; s = shadowApp.getNextStartedService()) {
			if (LockScreenService.class.getName().equals(s.getComponent().getClassName())) {
				start = s;
			}
		}
		main.pause().stop().destroy();
		// MainActivity's own activity starts would otherwise be returned by the first screen()
		// call.
		shadowApp.clearNextStartedActivities();
		// MainActivity starts the service each time it is created: the second start adds no receiver.
		Robolectric.buildService(LockScreenService.class, start).create().startCommand(0, 1).startCommand(0, 2);
		// The system now holds a sticky charging state at 60%, which the service and the page
		// read.
		TestSupport.battery(app, 60, BatteryManager.BATTERY_STATUS_CHARGING, 300);

		Intent lock = screen(Intent.ACTION_SCREEN_OFF);
		assertEquals(LockScreenActivity1.class.getName(), lock.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, lock.getFlags());
		// A second registered receiver would queue a second start here.
		assertNull(shadowApp.getNextStartedActivity());

		// Not with the setting off, while the 12-hour disable runs or with a sister app installed.
		app.getSharedPreferences("isnoti", 0).edit().putBoolean("islock", false).commit();
		// Each assertNull shows that the broadcast queued no activity start under that condition.
		assertNull(screen(Intent.ACTION_SCREEN_ON));
		app.getSharedPreferences("isnoti", 0).edit().putBoolean("islock", true).commit();
		SharedPreferencesConfig.SetScreenLock(app, System.currentTimeMillis() + 12 * 3600 * 1000);
		assertNull(screen(Intent.ACTION_SCREEN_ON));
		// A time in the past ends the 12-hour disable, so only the installed package blocks the
		// next event.
		SharedPreferencesConfig.SetScreenLock(app, 0);
		PackageInfo sister = new PackageInfo();
		sister.packageName = "com.aio.downloader";
		shadowOf(app.getPackageManager()).installPackage(sister);
		assertNull(screen(Intent.ACTION_SCREEN_OFF));
		shadowOf(app.getPackageManager()).removePackage("com.aio.downloader");
		lock = screen(Intent.ACTION_SCREEN_ON);
		assertEquals(LockScreenActivity1.class.getName(), lock.getComponent().getClassName());

		// Robolectric only records the start intent, so the page is built from the queued intent
		// and taken through its full lifecycle by hand.
		ActivityController<LockScreenActivity1> controller = Robolectric.buildActivity(LockScreenActivity1.class, lock).setup();
		LockScreenActivity1 shown = controller.get();
		// The lock page shows the level of the battery state the system holds.
		assertEquals("60", text(shown, R.id.tv_dianliang));
		// The "isAlive" flag in the "showbar" preferences stays true while the page is alive and
		// is cleared on destroy (see below). The service checks it to avoid opening a second page.
		assertTrue(app.getSharedPreferences("showbar", 0).getBoolean("isAlive", false));
		ViewPager pager = (ViewPager) shown.findViewById(R.id.viewpager1);
		assertEquals(1, pager.getCurrentItem());
		// Turning the screen on while it already shows does not open it again.
		assertNull(screen(Intent.ACTION_SCREEN_ON));
		// Unplugging closes it, and the screen going off then opens nothing.
		TestSupport.battery(app, 60, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
		// The discharging broadcast alone finishes the page, with no user input.
		assertTrue(shown.isFinishing());
		assertNull(screen(Intent.ACTION_SCREEN_OFF));
		controller.pause().stop().destroy();
		assertFalse(app.getSharedPreferences("showbar", 0).getBoolean("isAlive", true));

		TestSupport.battery(app, 100, BatteryManager.BATTERY_STATUS_FULL, 300);
		// A full battery opens it only when the screen goes off.
		assertNull(screen(Intent.ACTION_SCREEN_ON));
		// After the full-battery broadcast, screen-on opens nothing but screen-off does. This
		// screen-off start is consumed here, and the page is rebuilt from the earlier intent,
		// which names the same class.
		assertEquals(LockScreenActivity1.class.getName(), screen(Intent.ACTION_SCREEN_OFF).getComponent().getClassName());
		controller = Robolectric.buildActivity(LockScreenActivity1.class, lock).setup();
		shown = controller.get();
		// Swiping to the left page unlocks.
		swipeRight(shown.findViewById(R.id.viewpager1));
		// Page 1 is the lock page, so a rightward drag moves to page 0, and reaching it finishes
		// the activity.
		assertTrue(shown.isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void lockPageShowsTheChargeAndServesItsDrawerPopupAndGiftBox() throws Exception {
		ContentResolver settings = app.getContentResolver();
		// These values are written before setup so the page's quick toggles start from known
		// settings.
		Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 100);
		installWithPackageFile("com.example.game");

		ActivityController<LockScreenActivity1> controller = Robolectric.buildActivity(LockScreenActivity1.class).setup();
		final LockScreenActivity1 lock = controller.get();
		// Level, wave, time to full and charge stages follow the battery broadcast.
		TestSupport.battery(app, 57, BatteryManager.BATTERY_STATUS_CHARGING, 300);
		// The page registers for battery broadcasts in setup, so each TestSupport.battery call
		// updates the views at once.
		assertEquals("57", text(lock, R.id.tv_dianliang));
		assertEquals(View.VISIBLE, lock.findViewById(R.id.tv_bai).getVisibility());
		assertEquals(View.VISIBLE, lock.findViewById(R.id.wave_view).getVisibility());
		assertEquals("00:52", text(lock, R.id.tv_hour) + ":" + text(lock, R.id.tv_min));
		TestSupport.battery(app, 85, BatteryManager.BATTERY_STATUS_CHARGING, 300);
		// At 85% the first stage bar shows lc_tiao1 and the second shows lc_tiao; the full
		// broadcast below switches to the charged views.
		assertEquals(R.drawable.lc_tiao1, backgroundOf(lock, R.id.Prb1));
		assertEquals(R.drawable.lc_tiao, backgroundOf(lock, R.id.ProgressBar21));
		TestSupport.battery(app, 100, BatteryManager.BATTERY_STATUS_FULL, 300);
		assertEquals(View.VISIBLE, lock.findViewById(R.id.tv_charged).getVisibility());
		assertEquals(View.GONE, lock.findViewById(R.id.ll_charge).getVisibility());
		assertEquals(R.drawable.lc_fulled, backgroundOf(lock, R.id.iv_full1));
		// The clock thread fills in the time and date.
		TestSupport.await(() -> text(lock, R.id.tv_time).length() > 0);
		// The time is filled in from a separate thread, so the test waits for non-empty text
		// before checking its HH:mm shape.
		assertTrue(text(lock, R.id.tv_time).matches("\\d\\d:\\d\\d"));
		assertEquals(DateUtils.getChangeDateFormat(new Date()), text(lock, R.id.tv_date));

		int[] tiles = { R.id.ll_kuaisu, R.id.ll_full, R.id.ll_tick };
		int[] tips = { R.string.charge_fast_tips, R.string.charge_full_tips, R.string.charge_trickle_tips };
		// Tile i is paired with tip i: fast, full and trickle charging each show their own tip
		// toast.
		for (int i = 0; i < tiles.length; i++) {
			lock.findViewById(tiles[i]).performClick();
			assertEquals(lock.getString(tips[i]), toastText());
		}

		// The gift box shows its badge after 3 s; opening it hides the badge.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// idleFor advances the main looper's clock by 3 s, so tasks posted with that delay run and
		// the loading view is hidden.
		assertEquals(View.GONE, lock.findViewById(R.id.av_loading).getVisibility());
		assertTrue(text(lock, R.id.tv_liwu_count).matches("[1-4]"));
		lock.findViewById(R.id.lc_liwu).performClick();
		Intent gift = shadowApp.getNextStartedActivity();
		assertEquals(ChapingActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals(View.INVISIBLE, lock.findViewById(R.id.rv_liwu_count).getVisibility());

		SlidingDrawer drawer = (SlidingDrawer) lock.findViewById(R.id.drawer);
		// The open drawer dims the page, locks the stage tiles and the swipe, and flips the boost card.
		drawer.open();
		// A delta of 0 requires exactly half alpha.
		assertEquals(0.5f, lock.findViewById(R.id.fl_lock_screen).getAlpha(), 0);
		assertFalse(lock.findViewById(R.id.ll_kuaisu).isEnabled());
		ViewPager pager = (ViewPager) lock.findViewById(R.id.viewpager1);
		swipeRight(pager);
		// The drag is blocked while the drawer is open, so the pager stays on the lock page, item
		// 1.
		assertEquals(1, pager.getCurrentItem());
		TestSupport.await(() -> lock.findViewById(R.id.rl_roate2).getVisibility() == View.VISIBLE);

		// Quick toggles: each tap moves its setting one step.
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// The WiFi toggle is checked against its starting state, so the test holds whichever way
		// the shadow starts.
		boolean wifiOn = wifi.isWifiEnabled();
		lock.findViewById(R.id.lib_wifi).performClick();
		assertEquals(!wifiOn, wifi.isWifiEnabled());
		lock.findViewById(R.id.lib_wifi).performClick();
		assertEquals(wifiOn, wifi.isWifiEnabled());
		lock.findViewById(R.id.lib_light).performClick();
		assertEquals(127, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
		((SeekBar) lock.findViewById(R.id.sb_bright_seekbar)).setProgress(200);
		// Moving the bar writes the brightness setting directly, giving 220 for progress 200.
		assertEquals(220, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
		lock.findViewById(R.id.lib_timeout).performClick();
		assertEquals(30000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT));
		lock.findViewById(R.id.lib_rotation).performClick();
		assertEquals(1, Settings.System.getInt(settings, Settings.System.ACCELEROMETER_ROTATION));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		lock.findViewById(R.id.lib_vibrate).performClick();
		// The first vibrate tap sets the ring stream to its maximum, and the second switches the
		// ringer to vibrate.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
		lock.findViewById(R.id.lib_vibrate).performClick();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		// Mobile data cannot be switched from here on this system: its toggle goes on showing it off.
		lock.findViewById(R.id.lib_mobile_data).performClick();
		// The label keeps the same text colour after the tap.
		assertEquals(-9800566, ((TextView) lock.findViewById(R.id.tv_lc_data)).getCurrentTextColor());
		lock.findViewById(R.id.lib_gps).performClick();
		// The GPS toggle only opens the location settings screen.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowApp.getNextStartedActivity().getAction());
		// A device without a flash says so instead of switching a torch on.
		lock.findViewById(R.id.lib_flashlight).performClick();
		// Robolectric's default camera reports no flash, so this toast text is exact.
		assertEquals("The current equipment without flash!", toastText());

		// The boost card ends the apps its scan found; a second boost within 5 min only reassures.
		ActivityManager activities = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		lock.findViewById(R.id.clear_count).performClick();
		// The shadow records the last package passed to killBackgroundProcesses, so this shows
		// that the scanned user app was ended.
		assertEquals("com.example.game", shadowOf(activities).getBackgroundPackage());
		assertEquals(View.VISIBLE, lock.findViewById(R.id.iv_ufo).getVisibility());
		// The result toast appears after the UFO animation, so the test waits for it before
		// checking its full text.
		TestSupport.await(() -> toastText().startsWith("Optimized"));
		assertEquals("Optimized \uff1a4.0KBMemory, boosted by 100%.", toastText());
		lock.findViewById(R.id.clear_count).performClick();
		// This tap comes well within 5 minutes of the first, so it gives the reassurance toast
		// instead of a second boost.
		assertEquals("Your device is in optimal state.", toastText());

		// The Charge and Rank ways open the main screen with the flag that picks its tab.
		lock.findViewById(R.id.tv_charge).performClick();
		// The flag written before MainActivity starts is what picks its tab. Leaving through
		// Charge also closes the drawer and restores full alpha.
		assertTrue(SharedPreferencesConfig.GetCharge(app));
		assertEquals(MainActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
		assertFalse(drawer.isOpened());
		assertEquals(1f, lock.findViewById(R.id.fl_lock_screen).getAlpha(), 0);
		lock.findViewById(R.id.lib_schedule).performClick();
		assertTrue(SharedPreferencesConfig.GetRank(app));
		assertEquals(MainActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());

		lock.findViewById(R.id.lc_more).performClick();
		PopupWindow more = shadowApp.getLatestPopupWindow();
		assertTrue(more.isShowing());
		more.getContentView().findViewById(R.id.rl_lc_cancel).performClick();
		// The cancel row stores a disable time 12 hours ahead. The window of one minute below
		// 43,200,000 ms allows for the time taken since the tap.
		long offFor = SharedPreferencesConfig.GetScreenLock(app) - System.currentTimeMillis();
		assertTrue(offFor > 12 * 3600 * 1000 - 60000 && offFor <= 12 * 3600 * 1000);
		assertTrue(lock.isFinishing());
		// The popup's content stays clickable after the page starts finishing, so the settings row
		// still opens SettingActivity.
		more.getContentView().findViewById(R.id.rl_lc_setting).performClick();
		assertEquals(SettingActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
		lock.findViewById(R.id.im_main).performClick();
		assertEquals(MainActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
		// With the drawer closed the swipe to unlock works again.
		swipeRight(pager);
		// With the drawer closed, the same drag now reaches page 0.
		assertEquals(0, pager.getCurrentItem());
		controller.pause().stop().destroy();
	}

	@Test
	public void aRescanLeavesOutAnAppIgnoredSinceTheLastOne() throws Exception {
		long now = System.currentTimeMillis();
		for (String packageName : new String[] { "com.example.game", "com.example.chat" }) {
			installWithPackageFile(packageName);
			// Each app gets foreground use ending a minute ago, so a usage scan over the last hour
			// finds both.
			TestSupport.usedInForeground(app, packageName, now - 3600000, now - 60000, 60000);
		}
		ActivityController<LockScreenActivity1> controller = Robolectric.buildActivity(LockScreenActivity1.class).setup();
		final LockScreenActivity1 lock = controller.get();
		// The first scan lists both; the next, on a resume, leaves out the app ignored in between.
		Thread.sleep(500);
		// The first scan runs off the main thread. The sleep lets it finish, and idling delivers
		// its result to the page.
		shadowOf(Looper.getMainLooper()).idle();
		new IgnoreListDBDao(app).add("com.example.chat");
		// Pausing and resuming starts a second scan, which reads the ignore list again.
		controller.pause().resume();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// The boost reports the one app left, 4 KB.
		lock.findViewById(R.id.clear_count).performClick();
		// The null check comes first because toastText would fail if no toast had been shown yet.
		TestSupport.await(() -> ShadowToast.getLatestToast() != null && toastText().startsWith("Optimized"));
		assertEquals("Optimized \uff1a4.0KBMemory, boosted by 100%.", toastText());
		controller.pause().stop().destroy();
	}

	@Test
	public void theClockThreadEndsWithThePage() throws Exception {
		// A snapshot of the live threads, so the thread the page starts can be told apart from the
		// others.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<LockScreenActivity1> controller = Robolectric.buildActivity(LockScreenActivity1.class).setup();
		Thread clock = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !before.contains(t) && t.getClass().getSimpleName().equals("TimeThread")).findFirst().get();
		controller.pause().stop().destroy();
		// Waits at most one second for the thread to stop after destroy.
		clock.join(1000);
		assertFalse(clock.isAlive());
	}

	@Test
	public void theUsageScanListsAnAppUsedInSeveralBucketsOnce() throws Exception {
		installWithPackageFile("com.example.game");
		long now = System.currentTimeMillis();
		// The same app is in the foreground during two separate ten-minute spans, 50 to 40 and 20
		// to 10 minutes ago.
		TestSupport.usedInForeground(app, "com.example.game", now - 50 * 60000, now - 40 * 60000, 60000);
		TestSupport.usedInForeground(app, "com.example.game", now - 20 * 60000, now - 10 * 60000, 60000);
		// A result of exactly one entry shows that the scan merges both spans into a single app.
		assertEquals(1, new AndroidLGetAppsCPUCooler(app).CleanRunningApps().size());
	}
}
