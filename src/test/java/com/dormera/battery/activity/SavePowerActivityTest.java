/*
 * Robolectric tests drive the optimize screen and its ConsumptionFragment through their app list,
 * Optimize, super optimize, the accessibility prompt and the ignore-list menu. install() and
 * usedOnAndroid6() set up the installed packages and usage stats that the screen's background scan
 * reads, so every screen is opened only after that setup, and the test waits for the progress bar
 * to hide before using the list. Super-optimize runs open App-info screens one by one from a
 * worker, and the tests follow them through the started-activity queue and the static views of
 * ChiLunDialog. Home and recent-apps broadcasts must end a run, and the tests check this by
 * sleeping past the worker's next step.
 */
package com.dormera.battery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormera.battery.MainActivity;
import com.dormera.battery.R;
import com.dormera.battery.TestSupport;
import com.dormera.battery.dao.IgnoreListDBDao;
import com.dormera.battery.dialog.SuperOptimizeDialog;
import com.dormera.battery.entity.Info;
import com.dormera.battery.fragment.ConsumptionFragment;
import com.dormera.battery.service.MyAccessibilityService;
import com.melvavio.utils.SharedPreferencesConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import vn.brilazo.obs.android.dialog.AccessibilityDialog;
import vn.brilazo.obs.android.dialog.ChiLunDialog;

/** The optimize screen: its app list, Optimize, super optimize and the ignore-list menu. */
@RunWith(RobolectricTestRunner.class)
public class SavePowerActivityTest {

	/**
	 * One minute in milliseconds, used to space the apps' last-use times.
	 */
	private static final long MINUTE = 60 * 1000L;
	private final Application app = RuntimeEnvironment.getApplication();

	/** Installs an app with an icon, a system app with FLAG_SYSTEM; DeepCleanActivityTest uses these steps too. */
	static void install(String packageName, int flags) {
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.installUserApp(app, packageName, packageName);
		// OR-ing into the installed package's own ApplicationInfo marks it as a system app for
		// FLAG_SYSTEM; flags 0 leaves it a user app.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(packageName).applicationInfo.flags |= flags;
	}

	/** An Android 6 device with usage access granted, on which these packages were last used in this order. */
	static void usedOnAndroid6(String... packageNames) {
		Application app = RuntimeEnvironment.getApplication();
		// The release string, together with the usage-stats app op granted below, is what makes
		// the screen read usage stats.
		ShadowBuild.setVersionRelease("6.0.1");
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
				AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
		long now = System.currentTimeMillis();
		for (int i = 0; i < packageNames.length; i++) {
			// Each package's last use is i minutes ago, so the first name is the newest. For
			// example, three names are used 0, 1 and 2 minutes ago. A repeated name adds a second,
			// older entry.
			shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST,
					ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageNames[i])
							.setFirstTimeStamp(now - 60 * MINUTE).setLastTimeStamp(now - i * MINUTE)
							.setLastTimeUsed(now - i * MINUTE).build());
		}
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void click(View root, int id) {
		root.findViewById(id).performClick();
		// Running the main looper after the click lets posted work, such as dialogs and popups,
		// appear before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int background(View root, int id) {
		return shadowOf(root.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** Opens the screen, once it has listed them, with the accessibility service on and two recently used apps. */
	private ActivityController<SavePowerActivity> openWithServiceOnAndTwoRecentApps() throws InterruptedException {
		install("com.example.chat", 0);
		install("com.example.game", 0);
		usedOnAndroid6("com.example.game", "com.example.chat");
		// What the enabled accessibility service stores.
		SharedPreferencesConfig.SetIsOn(app, true);
		ActivityController<SavePowerActivity> controller = Robolectric.buildActivity(SavePowerActivity.class).setup();
		View root = controller.get().getWindow().getDecorView();
		// The progress bar hides when the background listing ends, so the list and counts are
		// final after this.
		TestSupport.await(() -> root.findViewById(R.id.ll_optimize_probar).getVisibility() == View.GONE);
		return controller;
	}

	@Test
	public void listsRecentUserAppsAndOptimizeStopsThem() throws Exception {
		install("com.example.chat", 0);
		install("com.example.game", 0);
		install("com.example.maps", 0);
		install("com.example.notes", 0);
		install("com.android.phone", ApplicationInfo.FLAG_SYSTEM);
		install("com.google.android.youtube", 0);
		new IgnoreListDBDao(app).add("com.example.notes");
		// Newest first; the game shows twice, and one package was removed since its use.
		usedOnAndroid6("com.example.game", "com.android.phone", "com.example.chat", "com.example.notes",
				"com.google.android.youtube", "com.dormera.battery", "com.example.removed", "com.example.maps",
				"com.example.game");

		// Of the nine entries, the app lists only game, chat and maps, in order of latest use (0,
		// 2 and 7 minutes ago). The game's older entry is merged; the system app, the ignored app,
		// the uninstalled package and the other two packages are left out.
		ActivityController<SavePowerActivity> controller = Robolectric.buildActivity(SavePowerActivity.class).setup();
		SavePowerActivity screen = controller.get();
		View root = screen.getWindow().getDecorView();
		TestSupport.await(() -> root.findViewById(R.id.ll_optimize_probar).getVisibility() == View.GONE);
		GridView grid = (GridView) screen.findViewById(R.id.gridView1);
		assertEquals("3", text(root, R.id.shuliang));
		assertEquals(3, grid.getAdapter().getCount());
		String[] expected = { "com.example.game", "com.example.chat", "com.example.maps" };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], ((Info) grid.getAdapter().getItem(i)).getPackagename());
		}

		long before = System.currentTimeMillis();
		click(root, R.id.bt_youhua);
		Intent[] next = new Intent[1];
		TestSupport.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
		// The shadow keeps only the last package it was asked to end, and maps comes last in the
		// list order.
		assertEquals("com.example.maps", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.getBackgroundPackage());
		assertEquals(ShengDianActivity.class.getName(), next[0].getComponent().getClassName());
		// The estimate for the apps that were ended is passed on as string extras "h" and "m".
		assertEquals("0", next[0].getStringExtra("h"));
		assertEquals("18", next[0].getStringExtra("m"));
		assertTrue(screen.isFinishing());
		// The stored time is at least two minutes after the tap.
		assertTrue(SharedPreferencesConfig.GetMemoryTime(app) >= before + 120000);
		controller.pause().stop().destroy();
	}

	@Test
	public void superOptimizeOpensEachAppInfoScreenUnderTheProgressDialog() throws Exception {
		ActivityController<SavePowerActivity> controller = openWithServiceOnAndTwoRecentApps();
		SavePowerActivity screen = controller.get();
		View root = screen.getWindow().getDecorView();
		assertEquals(R.drawable.switch_off, background(root, R.id.im_super));
		click(root, R.id.im_super);
		// Each tap flips the switch image and the GetIsShow preference together.
		assertEquals(R.drawable.switch_on, background(root, R.id.im_super));
		assertTrue(SharedPreferencesConfig.GetIsShow(app));
		click(root, R.id.im_super);
		assertEquals(R.drawable.switch_off, background(root, R.id.im_super));
		assertFalse(SharedPreferencesConfig.GetIsShow(app));
		// The menu's one row opens the ignore list; back from it the switch still shows off.
		click(root, R.id.lb_ignore);
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		// Picking the row dismisses the menu before the ignore list opens.
		click(menu.getContentView(), R.id.rl_ignore);
		assertFalse(menu.isShowing());
		assertEquals(IgnoreListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Coming back from the ignore list re-runs restart and resume, which must not turn the
		// switch on.
		controller.pause().stop().restart().resume();
		assertEquals(R.drawable.switch_off, background(root, R.id.im_super));
		click(root, R.id.im_super);

		click(root, R.id.bt_youhua);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ChiLunDialog);
		assertTrue(progress.isShowing());
		// The App-info screens cover the activity, so it is paused and stopped while the worker
		// runs.
		controller.pause().stop();
		List<String> opened = new ArrayList<String>();
		TestSupport.await(() -> {
			Intent started = shadowOf(screen).getNextStartedActivity();
			if (started != null) {
				assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
				assertEquals(1, MyAccessibilityService.INVOKE_TYPE);
				// Each start carries a package: URI, whose scheme-specific part is the package
				// name. The dialog's counter shows how many have been opened so far, out of 2.
				opened.add(started.getData().getSchemeSpecificPart());
				assertEquals(String.valueOf(opened.size()), ChiLunDialog.deppclean_jindu1.getText().toString());
				assertEquals("2", ChiLunDialog.deppclean_jindu.getText().toString());
			}
			return ChiLunDialog.finish.getVisibility() == View.VISIBLE;
		});
		// The apps are opened in list order, newest first.
		assertEquals(Arrays.asList("com.example.game", "com.example.chat"), opened);
		View panel = progress.getWindow().getDecorView();
		assertEquals(View.VISIBLE, panel.findViewById(R.id.rl_total).getVisibility());
		assertEquals("0", text(panel, R.id.tv_super_h));
		assertEquals("18", text(panel, R.id.tv_super_m));

		// Back from the last App-info screen: the service is on, so the launcher gets the shortcut.
		controller.restart();
		Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(app.getString(R.string.shortcutname), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The shortcut's intent opens DeepCleanActivity and carries the app's shortcut name.
		assertEquals(DeepCleanActivity.class.getName(), ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT))
				.getComponent().getClassName());

		ChiLunDialog.finish.performClick();
		assertFalse(progress.isShowing());
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// resume comes first because restart left the activity started but not resumed.
		controller.resume().pause().stop().destroy();
	}

	@Test
	public void withoutTheServiceTheSwitchAsksForIt() throws Exception {
		ActivityController<SavePowerActivity> controller = Robolectric.buildActivity(SavePowerActivity.class).setup();
		SavePowerActivity screen = controller.get();
		View root = screen.getWindow().getDecorView();
		TestSupport.await(() -> root.findViewById(R.id.ll_optimize_probar).getVisibility() == View.GONE);
		// No usage stats are set up, so the scan lists no apps.
		assertEquals("0", text(root, R.id.shuliang));
		// Nothing to stop: Optimize only says so.
		click(root, R.id.bt_youhua);
		// With nothing listed, the activity stays open and no memory time is stored.
		assertEquals(app.getString(R.string.repair_wancheng2), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertEquals(0, SharedPreferencesConfig.GetMemoryTime(app));

		click(root, R.id.im_super);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof AccessibilityDialog);
		// Declining dismisses the dialog and leaves both the switch and GetIsShow off.
		click(ask.getWindow().getDecorView(), R.id.accessibilityno);
		assertFalse(ask.isShowing());
		assertEquals(R.drawable.switch_off, background(root, R.id.im_super));
		assertFalse(SharedPreferencesConfig.GetIsShow(app));
		click(root, R.id.im_super);
		// ask is the same dialog instance, reopened by the second tap; accepting opens the
		// accessibility settings and then shows the super-optimize guide.
		click(ask.getWindow().getDecorView(), R.id.accessibilitygot);
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
		assertTrue(ShadowDialog.getLatestDialog() instanceof SuperOptimizeDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The user turns the service on and comes back: the switch is on, and the launcher gets the shortcut.
		controller.pause().stop();
		// The flag is set while the activity is stopped, as the service would set it, so the
		// change is read on resume.
		SharedPreferencesConfig.SetIsOn(app, true);
		controller.restart().resume();
		assertEquals(R.drawable.switch_on, background(root, R.id.im_super));
		// Exactly one shortcut request, so returning does not send it twice.
		assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count());
		controller.pause().stop().destroy();
	}

	@Test
	public void homeDuringSuperOptimizeEndsTheRun() throws Exception {
		ActivityController<SavePowerActivity> controller = openWithServiceOnAndTwoRecentApps();
		SavePowerActivity screen = controller.get();
		View root = screen.getWindow().getDecorView();
		click(root, R.id.im_super);
		click(root, R.id.bt_youhua);
		// The run has started once the first App-info screen is queued.
		TestSupport.await(() -> shadowOf(screen).getNextStartedActivity() != null);

		// The "homekey" reason in a close-system-dialogs broadcast finishes the activity mid-run.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		// The worker would open the next App-info screen 3 s after the first.
		Thread.sleep(3500);
		// The half second beyond the gap gives the worker time to act if it were still running.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
		controller.pause().stop().destroy();
	}

	/** The optimize screen's fragment on a host, with super optimize on and these user apps running. */
	private ActivityController<FragmentActivity> hostConsumptionWithSuperOptimize(String... running) {
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		for (String packageName : running) {
			install(packageName, 0);
			// Only the process name is given, with pid 0 and no package list.
			processes.add(new ActivityManager.RunningAppProcessInfo(packageName, 0, null));
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
		// Set before the fragment exists, so it starts with super optimize on.
		SharedPreferencesConfig.SetIsShow(app, true);
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		controller.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new ConsumptionFragment()).commit();
		// commit is asynchronous, so idling is needed before the fragment's views exist.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void fragmentsSecondOptimizeRunsAgain() throws Exception {
		ActivityController<FragmentActivity> controller = hostConsumptionWithSuperOptimize("com.example.chat");
		FragmentActivity host = controller.get();
		View root = host.getWindow().getDecorView();
		click(root, R.id.bt_youhua);
		// The first run ends with the finish button shown, after opening the one running app's
		// App-info screen.
		TestSupport.await(() -> ChiLunDialog.finish.getVisibility() == View.VISIBLE);
		assertEquals("com.example.chat", shadowOf(host).getNextStartedActivity().getData().getSchemeSpecificPart());

		// A second Optimize on the same fragment runs again from the start and reopens the same
		// app.
		click(root, R.id.bt_youhua);
		Intent[] next = new Intent[1];
		TestSupport.await(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
		assertEquals("com.example.chat", next[0].getData().getSchemeSpecificPart());
		controller.pause().stop().destroy();
	}

	@Test
	public void recentAppsDuringTheFragmentsRunEndsIt() throws Exception {
		ActivityController<FragmentActivity> controller = hostConsumptionWithSuperOptimize("com.example.chat",
				"com.example.game");
		FragmentActivity host = controller.get();
		click(host.getWindow().getDecorView(), R.id.bt_youhua);
		Dialog progress = ShadowDialog.getLatestDialog();
		TestSupport.await(() -> shadowOf(host).getNextStartedActivity() != null);

		// The "recentapps" reason ends the run just as home does.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(host.isFinishing());
		controller.pause().stop().destroy();
		// The worker would open the next App-info screen 3 s after the first, from the gone fragment.
		Thread.sleep(3500);
		// Even after the host is destroyed, the worker's later step must not leave the progress
		// dialog showing.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
	}
}
