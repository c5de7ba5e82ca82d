/*
 * Drives the Save tab inside a real MainActivity under Robolectric. Each test fakes battery,
 * settings, usage or database state, opens the screen with openSaveTab and taps views through tap.
 * It then reads the tab's text and visibility, or the next intent the activity started. tap idles
 * the main looper so posted work finishes before an assertion, and nextScreen consumes one started
 * intent per call, so null means nothing was launched since the last check. Chart tests draw
 * ChartView onto LineRecorder, which turns each drawLine call into a string so that whole drawings
 * compare as ordered lists.
 */
package com.dormera.battery.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormera.battery.MainActivity;
import com.dormera.battery.R;
import com.dormera.battery.TestSupport;
import com.dormera.battery.activity.BatteryDetailsActivity;
import com.dormera.battery.activity.ChapingActivity;
import com.dormera.battery.activity.OptimizedActivity;
import com.dormera.battery.activity.SavePowerActivity;
import com.dormera.battery.activity.SettingActivity;
import com.dormera.battery.dialog.Version5Dialog;
import com.dormera.battery.dialog.Version5Dialog3;
import com.dormera.battery.entity.CurrentPower;
import com.dormera.battery.util.DateUtils;
import com.dormera.battery.view.ChartView;
import com.garnorio.material.dialog.LAlertDialog;
import com.lidroid.xutils.DbUtils;
import com.melvavio.utils.SharedPreferencesConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The Save tab of the main screen, as the user sees and taps it. */
@RunWith(RobolectricTestRunner.class)
public class SaveFragmentTest {

	/**
	 * Shared with the activity under test, so the services, settings and preferences set here are
	 * the ones the tab reads and writes.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by openSaveTab, which every test must call because closeScreen tears this controller
	 * down; only the latest one is closed, so a test that opens a second screen closes the first
	 * itself.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private View tab;

	@After
	public void closeScreen() {
		controller.pause().stop().destroy();
	}

	private void openSaveTab(int level) {
		// The battery state goes in before setup so the tab's first pass already sees this level.
		TestSupport.battery(app, level, BatteryManager.BATTERY_STATUS_DISCHARGING, 312);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager1);
		// The pager's first page is the Save tab; its root view scopes every later lookup by text
		// and tap.
		tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
	}

	private String text(int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	private void tap(int id) {
		tab.findViewById(id).performClick();
		// Clicks may post work to the main looper; idling runs it so the assertions that follow
		// see the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextScreen() {
		// Robolectric hands out each started intent once, so consecutive calls return successive
		// launches and then null.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void ringTimeAndUsageFollowTheLevelAndOpenTheDetails() {
		openSaveTab(10);
		// At 10 % the low-level ring rp_20 is shown in place of rp.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.rp_20).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.rp).getVisibility());
		assertEquals("01:12", text(R.id.tv_time_h) + ":" + text(R.id.tv_time_m));
		// Airplane use at 10 %, between 00:59 at 8 % and 01:22 at 12 %.
		assertEquals("01:12", text(R.id.plane_h) + ":" + text(R.id.plane_m));

		// A later battery change reaches the tab that is already open; nothing is reopened.
		TestSupport.battery(app, 76, BatteryManager.BATTERY_STATUS_DISCHARGING, 312);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.rp).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.rp_20).getVisibility());
		assertEquals("07:49", text(R.id.tv_time_h) + ":" + text(R.id.tv_time_m));
		tap(R.id.ll_battery_details);
		Intent details = nextScreen();
		assertEquals(BatteryDetailsActivity.class.getName(), details.getComponent().getClassName());
		// Extra keys are paired row by row with the views below: the wifi row travels as internet
		// and the movies row as video.
		String[][] shown = { { "call_h", "call_m" }, { "internet_h", "internet_m" }, { "music_h", "music_m" },
				{ "video_h", "video_m" }, { "plane_h", "plane_m" } };
		int[][] rows = { { R.id.call_h, R.id.call_m }, { R.id.wifi_h, R.id.wifi_m }, { R.id.music_h, R.id.music_m },
				{ R.id.movies_h, R.id.movies_m }, { R.id.plane_h, R.id.plane_m } };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(text(rows[i][0]), details.getStringExtra(shown[i][0]));
			assertEquals(text(rows[i][1]), details.getStringExtra(shown[i][1]));
		}
		// This pins the call estimate at 76 % to 07:31, not only its equality with the tab.
		assertEquals("07", details.getStringExtra("call_h"));
		assertEquals("31", details.getStringExtra("call_m"));
	}

	@Test
	public void quickTogglesChangeTheDeviceSettings() {
		// The starting states give each first tap something to change: Wi-Fi on, a 15 s timeout,
		// automatic brightness, ring volume 1 and Bluetooth off.
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bluetooth).setState(BluetoothAdapter.STATE_OFF);
		openSaveTab(76);

		tap(R.id.wifi);
		assertFalse(wifi.isWifiEnabled());
		tap(R.id.wifi);
		assertTrue(wifi.isWifiEnabled());
		// From 15 s the timeout steps to 30 s, and a toast announces it.
		tap(R.id.shiju);
		assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
		assertEquals(app.getString(R.string.screen_30s), ShadowToast.getTextOfLatestToast());
		// The first tap leaves automatic mode for a manual level of 64; the next raises it to 127.
		tap(R.id.liangdu);
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
		assertEquals(64, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
		tap(R.id.liangdu);
		assertEquals(127, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
		// From ring volume 1 the first tap goes to full volume, the second to vibrate.
		tap(R.id.zhengdong);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
		tap(R.id.zhengdong);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		tap(R.id.lanya);
		assertEquals(BluetoothAdapter.STATE_ON, bluetooth.getState());
		tap(R.id.lanya);
		assertEquals(BluetoothAdapter.STATE_OFF, bluetooth.getState());
		// Closed here because closeScreen only tears down the controller of the second opening.
		controller.pause().stop().destroy();

		// A device without Bluetooth only gets a notice.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		// Reopened so the tab sees the adapter reporting no Bluetooth.
		openSaveTab(76);
		tap(R.id.lanya);
		assertEquals("This machine is not found bluetooth hardware or drivers！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optimizeAsksForUsageAccessThenOpensTheOptimizeOrOptimizedScreen() {
		// Usage access starts refused, which routes the optimize button through the explanation
		// dialog.
		AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
				AppOpsManager.MODE_IGNORED);
		openSaveTab(76);
		// The daily guide covers the button until it is used.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_lasen_dianji).getVisibility());

		tap(R.id.bt_optimize);
		Dialog explain = ShadowDialog.getLatestDialog();
		assertTrue(explain instanceof Version5Dialog && explain.isShowing());
		// A window over this screen: a system alert needs the right to draw over other apps, which
		// this device refuses.
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, explain.getWindow().getAttributes().type);
		// The flag set while the dialog shows stays set until the return with access granted
		// clears it below.
		assertTrue(SharedPreferencesConfig.GetPermissionShow(app));
		explain.findViewById(R.id.bt_cancel1).performClick();
		assertFalse(explain.isShowing());
		// Cancel only dismisses; nothing is launched.
		assertNull(nextScreen());

		// Without that right no hint goes over Settings; with it, one does.
		tap(R.id.bt_optimize);
		explain.findViewById(R.id.bt_gotit1).performClick();
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextScreen().getAction());
		// Still the same dialog: no hint appears while drawing over other apps is refused.
		assertSame(explain, ShadowDialog.getLatestDialog());
		ShadowSettings.setCanDrawOverlays(true);
		tap(R.id.bt_optimize);
		explain.findViewById(R.id.bt_gotit1).performClick();
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextScreen().getAction());
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint instanceof Version5Dialog3 && hint.isShowing());
		// Tapping the hint's body dismisses it.
		hint.findViewById(R.id.dialog3_rl).performClick();
		assertFalse(hint.isShowing());

		// Access granted in Settings: coming back opens the optimize screen once.
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
				AppOpsManager.MODE_ALLOWED);
		// A pause and resume is how the return from Settings reaches the tab.
		controller.pause().resume();
		assertEquals(SavePowerActivity.class.getName(), nextScreen().getComponent().getClassName());
		// The flag is cleared together with that launch.
		assertFalse(SharedPreferencesConfig.GetPermissionShow(app));

		// Within 2 minutes of an optimization the button shows the result instead.
		SharedPreferencesConfig.SetMemoryTime(app, System.currentTimeMillis() + 2 * 60 * 1000);
		// The stored time marks the end of the window: now plus 2 minutes shows the result and now
		// minus 1 ms does not, which a start time checked against 2 minutes would not give.
		tap(R.id.bt_optimize);
		Intent optimized = nextScreen();
		assertEquals(OptimizedActivity.class.getName(), optimized.getComponent().getClassName());
		// The result screen receives the same 07:49 that the ring shows at 76 %.
		assertEquals("07", optimized.getStringExtra("h"));
		assertEquals("49", optimized.getStringExtra("m"));

		// Once they have passed, it opens the optimize screen again.
		SharedPreferencesConfig.SetMemoryTime(app, System.currentTimeMillis() - 1);
		tap(R.id.bt_optimize);
		assertEquals(SavePowerActivity.class.getName(), nextScreen().getComponent().getClassName());
	}

	/**
	 * Registers the package under its uid and records foregroundMinutes of use in one bucket from
	 * one minute to two hours after boot.
	 */
	private void installApp(String packageName, String label, int uid, long foregroundMinutes, long boot) {
		TestSupport.installApp(app, packageName, label, uid);
		shadowOf(app.getPackageManager()).setPackagesForUid(uid, packageName);
		TestSupport.usedInForeground(app, packageName, boot + 60 * 1000, boot + 2 * 60 * 60 * 1000,
				foregroundMinutes * 60 * 1000);
	}

	@Test
	public void topThreeConsumersCardLeadsToTheRankTab() throws Exception {
		// Advances uptime three hours so buckets ending two hours after boot lie before now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
		// Boot in wall-clock time, the base of every usage bucket below.
		long boot = System.currentTimeMillis() - SystemClock.elapsedRealtime();
		// The largest is a search app, which the card leaves out of the ranking.
		installApp("com.example.search", "Search Widget", 10001, 50, boot);
		// The counter sums a uid's packages, counts the part of a bucket after boot, and skips removed apps.
		TestSupport.installApp(app, "com.example.video.helper", null, 10002);
		TestSupport.usedInForeground(app, "com.example.video.helper", boot - 60 * 60 * 1000, boot + 60 * 60 * 1000, 20 * 60 * 1000);
		TestSupport.usedInForeground(app, "com.example.removed", boot, boot + 60 * 60 * 1000, 50 * 60 * 1000);
		installApp("com.example.video", "Video Player", 10002, 30, boot);
		installApp("com.example.chat", "Chat", 10003, 25, boot);
		installApp("com.example.music", "Music", 10004, 10, boot);
		installApp("com.example.reader", "Reader", 10005, 5, boot);
		openSaveTab(76);

		// The ranking arrives later than setup, so the test polls until the card shows.
		TestSupport.await(() -> tab.findViewById(R.id.ll_rank).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, tab.findViewById(R.id.ll_probar).getVisibility());
		// These shares follow from 40 minutes for uid 10002 (30 plus the helper's 10 after boot)
		// over a total of 130 that still counts the search app: 40/130 = 30.8 %, 25/130 = 19.2 %,
		// 10/130 = 7.7 %.
		assertEquals("Video Player 30.8%", text(R.id.tv_rank_name_1) + " " + text(R.id.tv_rank_1));
		assertEquals("Chat 19.2%", text(R.id.tv_rank_name_2) + " " + text(R.id.tv_rank_2));
		assertEquals("Music 7.7%", text(R.id.tv_rank_name_3) + " " + text(R.id.tv_rank_3));
		// Only the top share takes the highlight colour.
		int high = app.getResources().getColor(R.color.rank_height);
		assertEquals(high, ((TextView) tab.findViewById(R.id.tv_rank_1)).getCurrentTextColor());
		assertFalse(high == ((TextView) tab.findViewById(R.id.tv_rank_2)).getCurrentTextColor());

		tap(R.id.ll_battery_rank);
		assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
		// The main screen is single-task: it comes to the front and resumes on the Rank tab.
		controller.pause().resume();
		// Index 4 of the pager is the Rank tab.
		assertEquals(4, ((ViewPager) main.findViewById(R.id.viewpager1)).getCurrentItem());
	}

	@Test
	public void fewerThanThreeConsumersGiveNoRanking() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
		long boot = System.currentTimeMillis() - SystemClock.elapsedRealtime();
		installApp("com.example.video", "Video Player", 10002, 30, boot);
		installApp("com.example.chat", "Chat", 10003, 25, boot);
		openSaveTab(76);

		// A pass takes well under a second; a second one would list both apps again, the first twice.
		long end = System.currentTimeMillis() + 2000;
		TestSupport.await(() -> System.currentTimeMillis() > end);
		// INVISIBLE rather than GONE: the card keeps its space while there is no ranking.
		assertEquals(View.INVISIBLE, tab.findViewById(R.id.ll_rank).getVisibility());
	}

	/** Records the lines a view draws. */
	private static class LineRecorder extends Canvas {
		/**
		 * Each entry holds a line's endpoints, truncated to whole pixels as x1,y1-x2,y2, in call
		 * order.
		 */
		final List<String> lines = new ArrayList<String>();

		LineRecorder() {
			// The backing bitmap has the chart's test size; only lines are recorded, and other
			// drawing lands on the bitmap.
			super(Bitmap.createBitmap(520, 300, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			lines.add((int) startX + "," + (int) startY + "-" + (int) stopX + "," + (int) stopY);
		}
	}

	private static List<String> draw(ChartView chart) {
		// Exact measure and layout fix the size the chart derives its steps from, so the recorded
		// coordinates are repeatable.
		chart.measure(View.MeasureSpec.makeMeasureSpec(520, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 520, 300);
		LineRecorder canvas = new LineRecorder();
		chart.draw(canvas);
		return canvas.lines;
	}

	@Test
	public void todaysChartJoinsTheStoredHoursAcrossGaps() throws Exception {
		// Rows stored here carry an hour, a level string and a date, and the tab loads today's
		// rows into the chart.
		DbUtils db = DbUtils.create(app, "AIOBattery");
		String today = DateUtils.getChangeDateFormat(new Date());
		// Hours 1, 4 and 5 at levels 90, 80 and 76.
		String[][] rows = { { "1", "90" }, { "4", "80" }, { "5", "76" } };
		for (String[] row : rows) {
			CurrentPower sample = new CurrentPower();
			sample.setTime(Integer.parseInt(row[0]));
			sample.setPower(row[1]);
			sample.setDateTime(today);
			db.save(sample);
		}
		openSaveTab(76);
		ChartView chart = (ChartView) tab.findViewById(R.id.chartview);
		// The chart's data is indexed by hour, so slot 4 holds 80.
		assertEquals("80", chart.getData()[4]);

		// At 520 x 300 an hour is 19 px from x 40, and a level v sits at y 265 - 5v/2. The day
		// starts without a sample: a line from the origin to 01:00, then one across the gap.
		String yAxis = "40,15-40,265";
		String xAxis = "40,265-496,265";
		// By that rule, 90, 80 and 76 sit at y 40, 65 and 75, and hours 1, 4 and 5 at x 59, 116
		// and 135. The adjacent pair 4–5 is drawn before the line from the origin and the bridge
		// 1–4, and the list comparison fixes that order.
		assertEquals(Arrays.asList(yAxis, xAxis, "116,65-135,75", "40,265-59,40", "59,40-116,65"), draw(chart));

		// With 00:00 present the gap after it is bridged from there, once.
		String[] day = new String[25];
		Arrays.fill(day, "");
		day[0] = "95";
		day[3] = "80";
		day[4] = "76";
		chart.setData(day);
		chart.Redraw();
		// Hour 3 is x 97: the pair 3–4 is drawn first, then a single bridge runs from 00:00
		// straight to hour 3, and hours 1 and 2 get nothing.
		assertEquals(Arrays.asList(yAxis, xAxis, "97,65-116,75", "40,28-97,65"), draw(chart));

		// The battery service's broadcast reloads the chart; a row of another day goes, today's stay.
		CurrentPower old = new CurrentPower();
		old.setTime(6);
		old.setPower("70");
		old.setDateTime("2000-01-01");
		db.save(old);
		// The action matches the one the chart listens for, and the broadcast goes to the whole
		// application.
		app.sendBroadcast(new Intent("com.example.chartview"));
		shadowOf(Looper.getMainLooper()).idle();
		List<CurrentPower> left = db.findAll(CurrentPower.class);
		// Only the three rows dated today remain.
		assertEquals(3, left.size());
		for (CurrentPower row : left) {
			assertEquals(today, row.getDateTime());
		}
		// The drawing again matches the stored rows, so the reload replaced the data set by hand
		// above.
		assertEquals(Arrays.asList(yAxis, xAxis, "116,65-135,75", "40,265-59,40", "59,40-116,65"), draw(chart));
	}

	@Test
	public void chartDrawsShortDataAndSmallViews() throws Exception {
		openSaveTab(76);
		final ChartView chart = (ChartView) tab.findViewById(R.id.chartview);
		// Narrower than 84 px or shorter than 55 px, a step is 0 px: the drawing still ends.
		for (final int[] size : new int[][] { { 80, 300 }, { 520, 50 } }) {
			// Drawing runs on its own thread, so a drawing that never ended fails the test instead
			// of hanging it.
			Thread drawing = new Thread(() -> {
				chart.measure(View.MeasureSpec.makeMeasureSpec(size[0], View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(size[1], View.MeasureSpec.EXACTLY));
				chart.draw(new LineRecorder());
			});
			// A daemon thread cannot keep the JVM alive if it is stuck.
			drawing.setDaemon(true);
			drawing.start();
			// Waits at most 10 s for the drawing to end.
			drawing.join(10000);
			assertFalse(drawing.isAlive());
		}
		// Fewer hours than a day: the gap scans stop at the data's end.
		chart.setData(new String[] { "", "", "" });
		// Three empty hours draw only the two axes.
		assertEquals(Arrays.asList("40,15-40,265", "40,265-496,265"), draw(chart));
		chart.setData(new String[] { "90", "80" });
		// Hours 0 and 1 at levels 90 and 80 give a single segment from x 40, y 40 to x 59, y 65.
		assertEquals(Arrays.asList("40,15-40,265", "40,265-496,265", "40,40-59,65"), draw(chart));
	}

	@Test
	public void giftBoxAndMorePopup() {
		openSaveTab(76);
		// The gift box stays hidden until its delay passes.
		View gift = tab.findViewById(R.id.setshangdian);
		assertEquals(View.INVISIBLE, gift.getVisibility());
		// Three seconds of looper time bring the box out and hide the loading spinner.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, gift.getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.av_loading).getVisibility());
		// The badge shows a single count from 1 to 4.
		assertTrue(text(R.id.tv_liwu_count).matches("[1-4]"));
		tap(R.id.setshangdian);
		Intent ad = nextScreen();
		assertEquals(ChapingActivity.class.getName(), ad.getComponent().getClassName());
		// The ad screen is launched as a new task.
		assertTrue((ad.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(View.INVISIBLE, gift.getVisibility());
		// On return the spinner shows again and turns; the box comes back after another three
		// seconds.
		controller.pause().resume();
		View spinner = tab.findViewById(R.id.av_loading);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		float turned = spinner.getRotation();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Any change of rotation over 100 ms shows the spinner is animating.
		assertNotEquals(turned, spinner.getRotation(), 0f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, gift.getVisibility());

		tap(R.id.setwallpaper);
		// Robolectric records shown popups on the application shadow, so the popup is taken from
		// there.
		PopupWindow more = shadowOf(app).getLatestPopupWindow();
		assertTrue(more.isShowing());
		View rows = more.getContentView();
		rows.findViewById(R.id.rl_comment).performClick();
		// The comment row opens the store page of this package.
		assertEquals("market://details?id=com.dormera.battery", nextScreen().getDataString());
		rows.findViewById(R.id.rl_share).performClick();
		// Share and email go through a chooser, so the intent being checked sits in the chooser's
		// EXTRA_INTENT.
		Intent share = nextScreen().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.contains("http://play.google.com/store/apps/details?id=com.dormera.battery"));
		rows.findViewById(R.id.rl_email).performClick();
		Intent mail = nextScreen().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "feedback@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		rows.findViewById(R.id.rl_versions).performClick();
		LAlertDialog version = (LAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Current version is 1.1.0", ((TextView) version.findViewById(R.id.message)).getText().toString());
		// Its button closes the dialog.
		version.findViewById(R.id.button1).performClick();
		assertFalse(version.isShowing());
		rows.findViewById(R.id.rl_setting).performClick();
		// The settings launch is only seen after idling the looper, and by then the popup has
		// closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SettingActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertFalse(more.isShowing());
	}
}
