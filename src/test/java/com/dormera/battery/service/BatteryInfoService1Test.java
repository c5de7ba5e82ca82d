/*
 * Drives BatteryInfoService1 under Robolectric with sticky battery broadcasts and checks what it
 * produces. This covers the ongoing status notification and the boost notice (id 14), its receiver
 * registrations, and the charge-history and hourly CurrentPower rows in the xUtils databases. It
 * also covers the CPU-overuse dialog it posts. Screens such as ShowStaticBar, SettingActivity and
 * MainActivity are built to flip switches or read results. Some tests move the clock by changing
 * the default time zone, and the @After hook puts the original zone back. Work posted by the
 * service only runs when the main looper is idled or advanced.
 */
package com.dormera.battery.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormera.battery.MainActivity;
import com.dormera.battery.R;
import com.dormera.battery.TestSupport;
import com.dormera.battery.activity.ChargeHistoryActivity;
import com.dormera.battery.activity.SavePowerActivity;
import com.dormera.battery.activity.SettingActivity;
import com.dormera.battery.activity.ShowStaticBar;
import com.dormera.battery.dialog.CPUOverTimeDialog;
import com.dormera.battery.entity.ChargeHistory;
import com.dormera.battery.entity.CurrentPower;
import com.dormera.battery.util.DateUtils;
import com.dormera.battery.view.ChartView;
import com.lidroid.xutils.DbUtils;
import com.melvavio.utils.SharedPreferencesConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import vn.brilazo.obs.android.dialog.CloseCpuDialog;

/** The battery service as MainActivity starts it, fed with the battery state as Android announces it. */
@RunWith(RobolectricTestRunner.class)
public class BatteryInfoService1Test {

	/**
	 * The status values placed in the announced battery broadcasts; a change from one to the other
	 * is what the service treats as plugging in or unplugging.
	 */
	private static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;
	private static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app
			.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * Captured when JUnit creates the instance for each test, before clockAt can replace the
	 * default zone.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreTimeZone() {
		// Without this, a zone set by clockAt would carry over into the following tests and shift
		// their local times.
		TimeZone.setDefault(zone);
	}

	/** The battery state as the system announces it: a sticky broadcast. */
	private void battery(int level, int status, int temperature) {
		TestSupport.battery(app, level, status, temperature);
	}

	/** Unplugs and plugs in again. */
	private void replug(int level) {
		// The discharging state comes first so that the charging state that follows is seen as a
		// new plug-in rather than a repeat.
		battery(level, DISCHARGING, 300);
		battery(level, CHARGING, 300);
	}

	/** Starts the service as MainActivity does; its 10-second alarm starts it the same way again. */
	private ServiceController<BatteryInfoService1> start() {
		// Start id 1 stands for the first start; later tests call startCommand again with ids 2
		// and 3 to stand for the alarm's restarts.
		ServiceController<BatteryInfoService1> service = Robolectric.buildService(BatteryInfoService1.class)
				.create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	private void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the views, joined by spaces. */
	private static String texts(View view, int... ids) {
		StringBuilder text = new StringBuilder();
		for (int id : ids) {
			text.append(text.length() == 0 ? "" : " ").append(((TextView) view.findViewById(id)).getText());
		}
		return text.toString();
	}

	/** The status notification as the status bar shows it: "icon|texts|temperature icon". */
	private String statusBar() {
		// Notification id 1 is the status notification; null means the service is not showing it.
		Notification notification = shadowOf(notifications).getNotification(1);
		if (notification == null) {
			return null;
		}
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// The RemoteViews are inflated into real views so their texts and drawables can be read.
		View view = notification.contentView.apply(app, null);
		ImageView temperature = (ImageView) view.findViewById(R.id.iv_wendu);
		// For example "battery_green_57|57% … 31.2℃ … 06 08|notification_teperature_new": the
		// status icon's resource name, the six texts, then the resource name of the temperature
		// icon.
		return app.getResources().getResourceEntryName(notification.icon) + "|"
				+ texts(view, R.id.tv_rv, R.id.tv, R.id.tv_temp, R.id.tv_msg, R.id.tv_hour, R.id.tv_m) + "|"
				+ app.getResources().getResourceEntryName(
						shadowOf(temperature.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void statusNotificationShowsLevelTemperatureAndEstimateWhenSwitchedOn() {
		// Switched off on the status-bar screen before the service starts: nothing is shown.
		ActivityController<ShowStaticBar> bar = Robolectric.buildActivity(ShowStaticBar.class).setup();
		// This first tap switches the status bar off before the service ever starts.
		tap(bar.get(), R.id.iv_switch);
		battery(57, DISCHARGING, 312);
		ServiceController<BatteryInfoService1> service = start();
		assertNull(statusBar());

		// Switched on, it shows from the service's next start on, in the green style.
		tap(bar.get(), R.id.iv_switch);
		// The switch takes effect only from the next start of the service, so start id 2 is
		// delivered by hand.
		service.startCommand(0, 2);
		shadowOf(Looper.getMainLooper()).idle();
		String battery = app.getString(R.string.n_dianliang);
		assertEquals("battery_green_57|57% " + battery + " 31.2℃ " + app.getString(R.string.estimated_remain)
				+ " 06 08|notification_teperature_new", statusBar());
		battery(57, CHARGING, 405);
		// Charging changes the estimate's label and time, and at 40.5 ℃ (405 tenths) the
		// temperature icon switches to its abnormal variant.
		assertEquals("battery_green_57|57% " + battery + " 40.5℃ " + app.getString(R.string.fast_remaining)
				+ " 00 52|notification_teperature_new_abnormal", statusBar());

		// The plain style; full at 100 %.
		tap(bar.get(), R.id.iv_showbar1);
		// After the tap on iv_showbar1 the icon name loses its "green" part, and at 100 % the
		// label becomes the trickle-charge one.
		battery(100, CHARGING, 312);
		assertEquals("battery_100|100% " + battery + " 31.2℃ " + app.getString(R.string.trickle_remaining)
				+ " 00 05|notification_teperature_new", statusBar());
		// A level the battery does not know (-1) keeps the app's icon.
		battery(-1, CHARGING, 312);
		// Only the prefix is checked: the app icon is used and the level is shown as given, "-1%".
		assertTrue(statusBar().startsWith("icon|-1% "));

		// Settings' switch for it removes it and keeps it away.
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		tap(settings, R.id.rl_show_floating);
		assertNull(statusBar());
		battery(60, DISCHARGING, 312);
		// A later battery announcement does not bring the notification back.
		assertNull(statusBar());
	}

	@Test
	public void alarmRestartsKeepOneRegistrationOfEachReceiverUntilDestroyed() {
		battery(50, DISCHARGING, 300);
		// Three starts in a row must still leave exactly one receiver for each action, so the
		// registrations are not repeated on restart.
		ServiceController<BatteryInfoService1> service = start().startCommand(0, 2).startCommand(0, 3);
		String[] actions = { "cn.show0", "cn.show1", Intent.ACTION_BATTERY_CHANGED };
		for (String action : actions) {
			// The action is the assertion's message, so a failure names the receiver that was
			// registered wrongly.
			assertEquals(action, 1, shadowOf(app).getReceiversForIntent(new Intent(action)).size());
		}
		service.destroy();
		for (String action : actions) {
			assertEquals(action, 0, shadowOf(app).getReceiversForIntent(new Intent(action)).size());
		}
	}

	@Test
	public void chargeOfFiveMinutesOrMoreIsRecordedInTheChargeHistory() throws Exception {
		battery(15, DISCHARGING, 300);
		// The instance is kept so its private field can be changed by reflection below.
		BatteryInfoService1 service = start().get();
		DbUtils db = DbUtils.create(app);
		// Unplugged at once: not recorded.
		battery(15, CHARGING, 300);
		battery(15, DISCHARGING, 300);
		List<ChargeHistory> saved = db.findAll(ChargeHistory.class);
		// findAll may give null or an empty list when nothing was saved, so either is accepted.
		assertTrue(saved == null || saved.isEmpty());

		// Plugged in at 15 %, unplugged six minutes later at 97 % (the service keeps the start of the
		// charge in memory: it is moved six minutes back).
		battery(15, CHARGING, 300);
		// The start of the charge exists only in this private field, so it is moved back 360,000
		// ms (six minutes) to make the charge long enough to be recorded.
		Field started = BatteryInfoService1.class.getDeclaredField("startTime");
		started.setAccessible(true);
		long sixMinutesAgo = started.getLong(service) - 6 * 60000;
		started.setLong(service, sixMinutesAgo);
		battery(97, DISCHARGING, 300);
		saved = db.findAll(ChargeHistory.class);
		assertEquals(1, saved.size());
		ChargeHistory charge = saved.get(0);
		// The flags follow from the numbers: 15 % is below 20, 97 % is above 95, and six minutes
		// is far from nine hours.
		assertTrue(charge.isLow20() && charge.isHeight95() && !charge.isMore9hours());
		// The end time is taken when the unplugging is announced, so it is at least six minutes
		// after the shifted start.
		assertTrue(charge.getEndTime() - sixMinutesAgo >= 6 * 60000);

		// A charge from below 20 % to above 95 % counts as a full charge.
		Activity history = Robolectric.buildActivity(ChargeHistoryActivity.class).setup().get();
		// The history screen counts normal, full and overcharge charges; the one
		// below-20-to-above-95 charge gives "0 1 0".
		assertEquals("0 1 0", texts(history.getWindow().getDecorView(), R.id.tv_normal, R.id.tv_full,
				R.id.tv_overcharge));
	}

	/** Sets the local time to hh:mm by the time zone (not within the last 5 s of a minute). */
	private static void clockAt(int hour, int minute) throws InterruptedException {
		// The wait keeps the clock from passing into the next minute between computing the offset
		// here and the minute the test then expects.
		while (System.currentTimeMillis() % 60000 > 55000) {
			Thread.sleep(100);
		}
		// This is the current UTC minute of the day, 0 to 1439.
		long utc = System.currentTimeMillis() / 60000 % 1440;
		// The difference is brought into 0 to 1439 minutes even when it is negative. For example,
		// at 23:50 UTC (1430) with a target of 14:30 (870): -560 % 1440 is -560, then +1440 gives
		// 880.
		long offset = ((hour * 60 + minute - utc) % 1440 + 1440) % 1440;
		// Offsets above 12 hours are turned negative, so 880 minutes becomes -560, a zone 9 h 20
		// min behind UTC, given in milliseconds.
		TimeZone.setDefault(new SimpleTimeZone((int) ((offset > 720 ? offset - 1440 : offset) * 60000), "Test"));
	}

	@Test
	public void hourlySampleReachesTheChartOfTheSaveTab() throws Exception {
		clockAt(14, 30);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager pager = (ViewPager) main.get().findViewById(R.id.viewpager1);
		// The chart is read from the view of the fragment on the pager's first page.
		ChartView chart = (ChartView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()
				.findViewById(R.id.chartview);
		// The service intent that MainActivity started is reused below, so the service is created
		// from exactly that intent.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BatteryInfoService1.class.getName(), started.getComponent().getClassName());
		// The hourly rows are read from the database named "AIOBattery".
		DbUtils db = DbUtils.create(app, "AIOBattery");

		// At half past no sample is taken.
		battery(64, DISCHARGING, 300);
		Robolectric.buildService(BatteryInfoService1.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		List<CurrentPower> rows = db.findAll(CurrentPower.class);
		assertTrue(rows == null || rows.isEmpty());
		// Index 14 of the chart data is the 14:00 slot, and it stays an empty string while no
		// sample exists.
		assertEquals("", chart.getData()[14]);

		// On the hour the level fills that hour's slot, once however often the level comes in that minute.
		clockAt(14, 0);
		// Two levels in the same minute: only the first one, 63, is stored, and it goes into the
		// slot for hour 14.
		battery(63, DISCHARGING, 300);
		battery(62, DISCHARGING, 300);
		rows = db.findAll(CurrentPower.class);
		assertEquals(1, rows.size());
		// A row holds the level, the hour and today's date in the form given by
		// DateUtils.getChangeDateFormat.
		assertEquals("63 14 " + DateUtils.getChangeDateFormat(new Date()),
				rows.get(0).getPower() + " " + rows.get(0).getTime() + " " + rows.get(0).getDateTime());
		assertEquals("63", chart.getData()[14]);
		// The activity is taken down so its service and receivers do not carry into other tests.
		main.pause().stop().destroy();
	}

	@Test
	public void chargeBoostNoticeOnceADayWhileItsSwitchIsOnOpensTheChargeTab() throws Exception {
		battery(40, DISCHARGING, 300);
		start();
		battery(40, CHARGING, 300);
		// Id 14 is the boost notice, raised by the first change to charging.
		Notification boost = shadowOf(notifications).getNotification(14);
		assertEquals("Charge Boost Now !", boost.tickerText);
		assertEquals("Charge Boost! Enable and boost your charge up to 50%",
				texts(boost.contentView.apply(app, null), R.id.dl_ti, R.id.dl_ti1));

		// Plugged in again the same day: no second notice.
		notifications.cancel(14);
		replug(41);
		assertNull(shadowOf(notifications).getNotification(14));

		// A day later, with Settings' charging-notification switch off, none either; switched on, it comes.
		SharedPreferencesConfig.SetChengeNoti(app, System.currentTimeMillis() - 1);
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The first tap switches charging notifications off and the second, further down, switches
		// them back on.
		tap(settings, R.id.rl_charging_notifi);
		replug(42);
		assertNull(shadowOf(notifications).getNotification(14));
		tap(settings, R.id.rl_charging_notifi);
		replug(43);
		boost = shadowOf(notifications).getNotification(14);

		// Its tap reaches MyStatusReceiver, which opens the main screen on the Charge tab.
		boost.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, opened).setup();
		assertEquals(1, ((ViewPager) main.get().findViewById(R.id.viewpager1)).getCurrentItem());
		main.pause().stop().destroy();
	}

	/** Records that the apps were in use just now, the first most recently. */
	private void inUse(String... packages) {
		// Each package gets a last-used time 1 ms earlier than the one before it, so the order of
		// the arguments is the order of recency.
		ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
		long now = System.currentTimeMillis();
		for (int i = 0; i < packages.length; i++) {
			usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder
					.newBuilder().setPackageName(packages[i]).setFirstTimeStamp(now - 60000)
					.setLastTimeStamp(now).setLastTimeUsed(now - i).build());
		}
	}

	/** Twelve hours on, the next battery broadcast checks again; returns the dialog it brings. */
	private Dialog cpuCheck() throws Exception {
		// A stored next-check time 1 ms in the past makes the next battery broadcast run the
		// check.
		SharedPreferencesConfig.SetCpuShow(app, System.currentTimeMillis() - 1);
		battery(70, DISCHARGING, 300);
		// The check runs on a thread, which posts the dialog for half an hour later.
		TestSupport.await(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime()
				.toMillis() > SystemClock.uptimeMillis() + 29 * 60000);
		// The dialog task is known to be scheduled more than 29 minutes ahead, so after 29 minutes
		// it is not shown yet, and the next minute shows it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
		assertFalse(ShadowDialog.getLatestDialog() instanceof CPUOverTimeDialog);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CPUOverTimeDialog && dialog.isShowing());
		return dialog;
	}

	@Test
	public void cpuOverUseDialogOptimizesOrIsTurnedOff() throws Exception {
		// Usage access as on Android 5 and 6.
		ShadowBuild.setVersionRelease("6.0");
		// A user app is installed for the check to report; "6.0" selects the usage-access path of
		// Android 5 and 6.
		TestSupport.installUserApp(app, "com.example.game", "Game");
		// With Settings' switch for it off, no check is made.
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		tap(settings, R.id.rl_show_cpu);
		battery(70, DISCHARGING, 300);
		start();
		// The next-check time stays 0, showing that no check ran while the switch was off.
		assertEquals(0, SharedPreferencesConfig.GetCpuShow(app));
		tap(settings, R.id.rl_show_cpu);
		// The app itself, though used last, is passed over.
		inUse("com.dormera.battery", "com.example.game");
		Dialog dialog = cpuCheck();
		long next = SharedPreferencesConfig.GetCpuShow(app) - System.currentTimeMillis();
		// The check sets the next one 12 hours ahead: more than 11 hours and at most 12 hours from
		// now.
		assertTrue(next > 11 * 3600000L && next <= 12 * 3600000L);
		// The dialog names "Game" even though the app's own package was used more recently.
		assertEquals("Game", texts(dialog.getWindow().getDecorView(), R.id.tv_app_name));

		// Close, then keep the reminders: only the confirmation closes.
		dialog.findViewById(R.id.lb_close).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof CloseCpuDialog && confirm.isShowing());
		confirm.findViewById(R.id.cpu_close_ok).performClick();
		// Keeping the reminders closes only the confirmation, and the CPU dialog stays open.
		assertTrue(!confirm.isShowing() && dialog.isShowing());
		// "Optimize" opens the save-power screen.
		dialog.findViewById(R.id.bt_optimize).performClick();
		// Optimize closes the dialog and starts SavePowerActivity.
		assertFalse(dialog.isShowing());
		assertEquals(SavePowerActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Close and no more reminders: both close and the checks stop.
		inUse("com.example.game");
		dialog = cpuCheck();
		dialog.findViewById(R.id.lb_close).performClick();
		confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.cpu_close_no).performClick();
		assertTrue(!confirm.isShowing() && !dialog.isShowing());
		// Refusing further reminders closes both dialogs and clears the CPU-dialog flag.
		assertFalse(SharedPreferencesConfig.GetCPUisShow(app));
	}
}
