/*
 * Exercises the main screen's Charge, Repair, Mode and Rank tabs under Robolectric, along with the
 * repair run and its result screens. Each test opens MainActivity, drains what it started and taps
 * a tab's radio button. It then drives the tab with TestSupport battery broadcasts, with repair
 * state stored through SharedPreferencesConfig, or with faked app usage. The main activity's
 * controller is kept in a field so tests can pause and resume it to make a tab reload, and
 * closeMain tears it down after each test. Several loads and steps finish off the main thread, so
 * tests poll with await or sleep, then idle the looper before asserting.
 */
package com.dormera.battery.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormera.battery.MainActivity;
import com.dormera.battery.R;
import com.dormera.battery.TestSupport;
import com.dormera.battery.activity.BatteryInfoActivity;
import com.dormera.battery.activity.ChargeHistoryActivity;
import com.dormera.battery.activity.LeanMore;
import com.dormera.battery.activity.RepairActivity;
import com.dormera.battery.activity.RepairedActivity;
import com.dormera.battery.activity.RepariWanCheng;
import com.dormera.battery.application.OBS;
import com.melvavio.utils.SharedPreferencesConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowResolveInfo;

import vn.brilazo.obs.andriod.batterystats2.service.ICounterService;

/** The Charge, Repair, Mode and Rank tabs, each opened from the main screen's radio buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	/**
	 * One minute in milliseconds, used for repair deadlines and usage windows.
	 */
	private static final long MINUTE = 60 * 1000L;

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@After
	public void closeMain() {
		// A test that fails before openTab leaves controller null. Otherwise the activity is taken
		// through pause, stop and destroy so it does not outlive the test.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/** Opens the main screen and taps the radio button of a tab. */
	private void openTab(int radioId) {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// Drains the intents MainActivity started while opening, so getNextStartedActivity later
		// returns only what the tab itself started.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// Only what the tab itself starts counts below.
		}
		main.findViewById(radioId).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int icon(Activity activity, int id) {
		// Returns the resource id the image's drawable came from, which tells which charge-stage
		// icon is shown.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String started(Activity activity) {
		// Consumes the next started intent and returns the class it targets.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void chargeTabFollowsTheBatteryAndOpensHistoryAndTips() {
		openTab(R.id.radio1);
		int charging = BatteryManager.BATTERY_STATUS_CHARGING;
		// Charging at 50% shows the fast-charge label and lc_full as the last stage icon. At 91%
		// the label switches to the full-charge one, with the line and trickle icons.
		TestSupport.battery(app, 50, charging, 300);
		assertEquals("50%", text(main, R.id.charge_level));
		assertEquals("Charging", text(main, R.id.charge_state));
		assertEquals(main.getString(R.string.fast_remaining), text(main, R.id.charge_remain_label));
		assertEquals("00:55", text(main, R.id.charge_remain_time));
		assertEquals(R.drawable.lc_full, icon(main, R.id.charge_iv_full));

		TestSupport.battery(app, 91, charging, 300);
		assertEquals(main.getString(R.string.full_remaining), text(main, R.id.charge_remain_label));
		assertEquals("00:19", text(main, R.id.charge_remain_time));
		assertEquals(R.drawable.lc_tiao1, icon(main, R.id.charge_iv_line1));
		assertEquals(R.drawable.lc_trickle, icon(main, R.id.charge_iv_trickle));

		// When full, the time reads 00:00 and the icons turn to their done forms. When not
		// charging, the time reads --:--.
		TestSupport.battery(app, 100, BatteryManager.BATTERY_STATUS_FULL, 300);
		assertEquals("Fully charged", text(main, R.id.charge_state));
		assertEquals("00:00", text(main, R.id.charge_remain_time));
		assertEquals(R.drawable.lc_fulled, icon(main, R.id.charge_iv_full));
		assertEquals(R.drawable.lc_trickled, icon(main, R.id.charge_iv_trickle));

		TestSupport.battery(app, 64, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
		assertEquals("Not charging", text(main, R.id.charge_state));
		assertEquals("--:--", text(main, R.id.charge_remain_time));
		assertEquals(R.drawable.lc_tiao, icon(main, R.id.charge_iv_line1));

		main.findViewById(R.id.charge_history).performClick();
		assertEquals(ChargeHistoryActivity.class.getName(), started(main));
		main.findViewById(R.id.charge_learn_more).performClick();
		assertEquals(LeanMore.class.getName(), started(main));
	}

	@Test
	public void repairTabShowsTheBatteryAndTheStoredHealth() {
		// The battery data is sent before the tab opens: 312 shows as 31.2℃ and 3850 as 3850mV.
		TestSupport.battery(app, 70, BatteryManager.BATTERY_STATUS_DISCHARGING, 312,
				new Intent().putExtra(BatteryManager.EXTRA_VOLTAGE, 3850).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-poly"));
		openTab(R.id.radio2);
		assertEquals("31.2\u2103", text(main, R.id.tv_wendu));
		assertEquals("3850mV", text(main, R.id.tv_dianya));
		assertEquals("Li-poly", text(main, R.id.tv_gongyi));
		// Never repaired yet.
		assertEquals("Bad", text(main, R.id.tv_jiankang));
		assertEquals("Bad", text(main, R.id.tv_top_health));

		// A deadline an hour ahead, with the first-repair flag cleared, gives Best. A deadline a
		// minute in the past gives Good. The tab rereads these on resume, which is why
		// pause().resume() follows each change.
		SharedPreferencesConfig.SetRepairFirst(app, false);
		SharedPreferencesConfig.SetRepairThreeMonth(app, System.currentTimeMillis() + 60 * MINUTE);
		controller.pause().resume();
		assertEquals("Best", text(main, R.id.tv_jiankang));
		SharedPreferencesConfig.SetRepairThreeMonth(app, System.currentTimeMillis() - MINUTE);
		controller.pause().resume();
		assertEquals("Good", text(main, R.id.tv_top_health));

		main.findViewById(R.id.battery_info).performClick();
		Intent info = shadowOf(main).getNextStartedActivity();
		assertEquals(BatteryInfoActivity.class.getName(), info.getComponent().getClassName());
		// The info screen receives the health last shown, Good.
		assertEquals("Good", info.getStringExtra("health"));
	}

	@Test
	public void modeTabListsTheModesAndAppliesTheTappedOne() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Wifi and Bluetooth start on so that the long mode switching them off can be seen.
		wifi.setWifiEnabled(true);
		BluetoothAdapter.getDefaultAdapter().enable();
		openTab(R.id.radio3);
		final ListView list = (ListView) main.findViewById(R.id.mode_list);
		// Lays out the adapter's rows so getChildAt can return them.
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		assertEquals("mode_name_long", ((TextView) list.getChildAt(0).findViewById(R.id.mode_name)).getText());

		shadowOf(list).performItemClick(0);
		// Applying a mode finishes off the main thread, so the test polls for the result text
		// before checking the settings.
		TestSupport.await(() -> text(main, R.id.mode_result).equals("Switched to mode_name_long mode"));
		assertFalse(wifi.isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		// The long mode leaves brightness at 30 and the screen timeout at 15000 ms.
		assertEquals(30, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));

		// A second tap before the first switch ends replaces it: the last tapped mode is applied.
		shadowOf(list).performItemClick(0);
		// This tap comes before the first switch has ended, so the short mode's values must be the
		// ones left in place.
		shadowOf(list).performItemClick(1);
		TestSupport.await(() -> text(main, R.id.mode_result).equals("Switched to mode_name_short mode"));
		assertTrue(wifi.isWifiEnabled());
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
				Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(60000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
	}
	@Test
	public void repairRunPlaysItsStepsThenShowsTheRepairedScreen() throws Exception {
		// Health OVERHEAT shows as Over Heat, and 305 shows as 30.5℃.
		TestSupport.battery(app, 55, BatteryManager.BATTERY_STATUS_DISCHARGING, 305, new Intent().putExtra(BatteryManager.EXTRA_VOLTAGE, 3900)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT));
		// Makes the cleaner resolve as launchable, so its button on the result screen reads Open
		// and launches that package.
		installLaunchableApp("com.evzapp.cleanmaster", 10100, "Cleaner");
		openTab(R.id.radio2);
		main.findViewById(R.id.bt_repair).performClick();
		Intent run = shadowOf(main).getNextStartedActivity();
		assertEquals(RepairActivity.class.getName(), run.getComponent().getClassName());
		ActivityController<RepairActivity> repairRun = Robolectric.buildActivity(RepairActivity.class, run).setup();
		final RepairActivity repair = repairRun.get();
		// The first repair shows a health of 50 to 59, then each step ends in turn.
		int health = Integer.parseInt(text(repair, R.id.tv_health));
		assertTrue(health >= 50 && health <= 59);
		assertEquals(repair.getString(R.string.loudianbaohu_name), text(repair, R.id.tv_repair_current));
		// The steps advance on timers, so each change is polled for. Once the second step starts,
		// the first step's row reads wancheng_name.
		TestSupport.await(() -> text(repair, R.id.tv_repair_current).equals(repair.getString(R.string.wenya_name)));
		assertEquals(repair.getString(R.string.wancheng_name), text(repair, R.id.tv_lp_ok));
		TestSupport.await(() -> text(repair, R.id.tv_repair_current).equals(repair.getString(R.string.lengque_name)));
		// The finish button appears once the last step ends, with the health at 100.
		TestSupport.await(() -> repair.findViewById(R.id.bt_finish).getVisibility() == View.VISIBLE);
		assertEquals("100", text(repair, R.id.tv_health));
		repair.findViewById(R.id.bt_finish).performClick();
		assertTrue(repair.isFinishing());
		repairRun.pause();
		Intent done = shadowOf(repair).getNextStartedActivity();

		final RepairedActivity repaired = Robolectric.buildActivity(RepairedActivity.class, done).setup().get();
		assertEquals("Over Heat", text(repaired, R.id.tv_health_1));
		assertEquals("30.5\u2103", text(repaired, R.id.tv_wendu_1));
		assertEquals("3900mV", text(repaired, R.id.tv_voltage_1));
		assertEquals("Li-ion", text(repaired, R.id.tv_type_1));
		assertEquals("05:44 05:41 05:03", text(repaired, R.id.call_h_1) + ":" + text(repaired, R.id.call_m_1) + " "
				+ text(repaired, R.id.wifi_h_1) + ":" + text(repaired, R.id.wifi_m_1) + " "
				+ text(repaired, R.id.movies_h_1) + ":" + text(repaired, R.id.movies_m_1));
		// The card flips to its second face, then the lower panel and the share button come in.
		TestSupport.await(() -> repaired.findViewById(R.id.rub_bottom).getVisibility() == View.VISIBLE);
		// After the lower panel appears, two more seconds of looper time let the card's flip end
		// and hide imageView1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, repaired.findViewById(R.id.imageView2).getVisibility());
		assertEquals(View.GONE, repaired.findViewById(R.id.imageView1).getVisibility());
		assertEquals(View.VISIBLE, repaired.findViewById(R.id.repair_share).getVisibility());

		repaired.findViewById(R.id.repair_share).performClick();
		Intent share = shadowOf(repaired).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.dormera.battery"));
		assertEquals("Open", text(repaired, R.id.button_cleaner));
		repaired.findViewById(R.id.button_cleaner).performClick();
		assertEquals("com.evzapp.cleanmaster", shadowOf(repaired).getNextStartedActivity().getPackage());
		repaired.findViewById(R.id.button_free).performClick();
		// The gallery app is not installed in this test, so its button opens the store page.
		assertEquals("market://details?id=com.dormera.gallery",
				shadowOf(repaired).getNextStartedActivity().getDataString());
		repaired.findViewById(R.id.ll_batteryinfo).performClick();
		assertEquals("Over Heat", shadowOf(repaired).getNextStartedActivity().getStringExtra("health"));
		repaired.findViewById(R.id.iv_back).performClick();
		assertEquals(MainActivity.class.getName(), started(repaired));
		assertTrue(repaired.isFinishing());

		// Back on the Repair tab the battery is now at its best, and a second repair within 5 minutes
		// is not run.
		controller.pause().resume();
		assertEquals("Best", text(main, R.id.tv_jiankang));
		main.findViewById(R.id.bt_repair).performClick();
		Intent again = shadowOf(main).getNextStartedActivity();
		assertEquals(RepariWanCheng.class.getName(), again.getComponent().getClassName());
		RepariWanCheng wanCheng = Robolectric.buildActivity(RepariWanCheng.class, again).setup().get();
		assertEquals("You can repair again in 5 min.", text(wanCheng, R.id.repariwancheng_next));
	}

	/** Opens the repair run, reads the health it shows and leaves before the end. */
	private int healthOfALeftRun() {
		// Sets the stored repair time 5 minutes ahead. Leaving the run must reset it to 0.
		SharedPreferencesConfig.SetRrpair(app, System.currentTimeMillis() + 5 * MINUTE);
		ActivityController<RepairActivity> run = Robolectric.buildActivity(RepairActivity.class).setup();
		int health = Integer.parseInt(text(run.get(), R.id.tv_health));
		// Pausing leaves the run before its steps end, and leaving finishes it.
		run.pause();
		assertTrue(run.get().isFinishing());
		assertEquals(0, SharedPreferencesConfig.GetRrpair(app));
		return health;
	}

	@Test
	public void repairHealthAndItsRollbackFollowTheStoredState() {
		long now = System.currentTimeMillis();
		// First run: 50 to 59; leaving early makes the next run a first run again.
		int first = healthOfALeftRun();
		assertTrue(first >= 50 && first <= 59);
		assertTrue(SharedPreferencesConfig.GetRepairFirst(app));
		// Leaving early also clears the stored deadline to 0.
		assertEquals(0, SharedPreferencesConfig.GetRepairThreeMonth(app));

		// Within the 3 days after a repair: 90 to 99, and the deadline is kept.
		SharedPreferencesConfig.SetRepairFirst(app, false);
		SharedPreferencesConfig.SetRepairThreeMonth(app, now + 60 * MINUTE);
		int recent = healthOfALeftRun();
		assertTrue(recent >= 90 && recent <= 99);
		// Both the deadline and its saved copy keep the value set above.
		assertEquals(now + 60 * MINUTE, SharedPreferencesConfig.GetRepairThreeMonth(app));
		assertEquals(now + 60 * MINUTE, SharedPreferencesConfig.GetRepairThreeMonthData(app));

		// Later: 80 to 89; the run moves the deadline 3 days on, leaving puts the saved one back.
		SharedPreferencesConfig.SetRepairThreeMonth(app, now - MINUTE);
		SharedPreferencesConfig.SetRepairThreeMonthData(app, now - MINUTE);
		ActivityController<RepairActivity> run = Robolectric.buildActivity(RepairActivity.class).setup();
		int later = Integer.parseInt(text(run.get(), R.id.tv_health));
		assertTrue(later >= 80 && later <= 89);
		// 3 days is 3 × 24 × 60 = 4,320 minutes, so the running deadline is at least now plus
		// 4,320 minutes.
		assertTrue(SharedPreferencesConfig.GetRepairThreeMonth(app) >= now + 3 * 24 * 60 * MINUTE);
		run.pause();
		// Pausing puts back the saved copy, now minus a minute. The first-repair flag stays false.
		assertEquals(now - MINUTE, SharedPreferencesConfig.GetRepairThreeMonth(app));
		assertFalse(SharedPreferencesConfig.GetRepairFirst(app));
	}

	@Test
	public void leavingTheRepairRunAsAStepEndsClosesIt() throws Exception {
		ActivityController<RepairActivity> run = Robolectric.buildActivity(RepairActivity.class).setup();
		// The first step's timer ends it after 3 s; its message waits until the run is left.
		Thread.sleep(3500);
		// The timer has already fired by now. Pausing and then idling delivers its message while
		// the run is being left, and the run must still finish.
		run.pause();
		idle();
		assertTrue(run.get().isFinishing());
	}

	private void installLaunchableApp(String packageName, int uid, String label) {
		TestSupport.installApp(app, packageName, label, uid);
		// A MAIN/LAUNCHER intent limited to the package resolves to packageName.Main, so a
		// launcher query for that package finds an activity.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch,
				ShadowResolveInfo.newResolveInfo(label, packageName, packageName + ".Main"));
	}

	/** Installs an app and reports the given minutes of foreground use since boot for it. */
	private void used(String packageName, int uid, String label, double minutes) {
		TestSupport.installApp(app, packageName, label, uid);
		long now = System.currentTimeMillis();
		// Boot time is now minus the time since boot. The usage window runs from a minute after
		// boot to a minute before now. For example, 0.1 minutes becomes 6,000 ms of foreground
		// time.
		long boot = now - SystemClock.elapsedRealtime();
		TestSupport.usedInForeground(app, packageName, boot + MINUTE, now - MINUTE, (long) (minutes * MINUTE));
	}

	private static String row(ListView list, int position) {
		// Returns a string such as "Chat 20.0% button": the label, the share and whether the row's
		// button is shown.
		View row = list.getChildAt(position);
		return ((TextView) row.findViewById(R.id.tv_rank_item)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tv_baifenbi)).getText() + " "
				+ (row.findViewById(R.id.bt_rank_item).getVisibility() == View.VISIBLE ? "button" : "no button");
	}

	@Test
	public void rankTabListsTheCountedAppsByShare() throws Exception {
		// Moves the clock three hours on, so the time since boot is long enough for the usage
		// windows set below, each a minute inside boot and now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
		// Shares are out of 200 minutes, 100 + 40 + 20 + 10 + 10 + 15 + 5: Video's 100 is 50.0%,
		// Chat's 40 is 20.0%, System UI's 15 is 7.5% and the long name's 5 is 2.5%.
		used("com.example.chat", 10002, "Chat", 40);
		used("com.example.video", 10001, "Video Player", 100);
		used("com.example.maps", 10003, "Google Maps", 20);
		used("com.example.cleaner", 10004, "AIO Cleaner", 10);
		used("com.example.same", 10005, app.getString(R.string.app_name), 10);
		used("com.example.ui", 10006, "System UI", 15);
		used("com.example.long", 10007, "A Very Long Application Name", 5);
		// 6 seconds of 200 minutes is 0.05 %, under the 0.1 % the list shows.
		used("com.example.tiny", 10008, "Tiny", 0.1);
		openTab(R.id.radio4);
		// The loading view goes away once the list has been filled.
		TestSupport.await(() -> main.findViewById(R.id.rl_show_info).getVisibility() == View.GONE);
		ListView list = (ListView) main.findViewById(R.id.listview);
		shadowOf(list).populateItems();
		// Only four rows. The maps, cleaner and app-named entries count toward the 200 minutes but
		// get no row.
		assertEquals(4, list.getChildCount());
		assertEquals("Video Player 50.0% button", row(list, 0));
		assertEquals("Chat 20.0% button", row(list, 1));
		assertEquals("System UI 7.5% no button", row(list, 2));
		// The long label is cut to its first 15 characters plus "...". System UI gets no button.
		assertEquals("A Very Long App... 2.5% button", row(list, 3));

		// The row's button opens the system app-details page for that row's package.
		list.getChildAt(1).findViewById(R.id.bt_rank_item).performClick();
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.chat", details.getDataString());

		// A resume while the last one's load still runs lists each app once.
		controller.pause().resume();
		// Two resumes in a row can start a load while the previous one still runs. Once both
		// settle, each app must still be listed only once.
		controller.pause().resume();
		TestSupport.await(() -> list.getAdapter().getCount() > 0);
		Thread.sleep(500);
		idle();
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void withNothingToRankTheRankingsStayHiddenAndLoadOnce() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
		// Counts the loads the screens ask of the app's energy counter.
		Field field = OBS.class.getDeclaredField("counterService");
		field.setAccessible(true);
		ICounterService counter = (ICounterService) field.get(OBS.getInstance());
		AtomicInteger loads = new AtomicInteger();
		field.set(OBS.getInstance(), Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ICounterService.class }, (proxy, method, args) -> {
					if (method.getName().equals("getUidInfo")) {
						loads.incrementAndGet();
					}
					return method.invoke(counter, args);
				}));
		openTab(R.id.radio4);
		// Loads finish off the main thread. The sleep lets them end before idle delivers their
		// results.
		Thread.sleep(1000);
		idle();
		// The Save tab's top-3 card and the Rank tab, once each.
		assertEquals(2, loads.get());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_rank).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_show_info).getVisibility());

		// With only apps the ranking leaves out, the Rank tab loads once more on a resume, and only once.
		used("com.example.maps", 10003, "Google Maps", 20);
		controller.pause().resume();
		// Several rounds of sleep and idle give any extra load time to show up before the count is
		// checked.
		for (int i = 0; i < 5; i++) {
			Thread.sleep(200);
			idle();
		}
		assertEquals(3, loads.get());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_show_info).getVisibility());
	}
}
