/*
 * Runs DeepCleanActivity as the launcher shortcut does and checks three outcomes. With the
 * accessibility flag set, it opens the App-info screen of each stoppable app in turn. With nothing
 * to stop, it shows the optimal-state toast. Without the flag, it asks for the service. The first
 * test stops and restarts the activity around each started intent, as the covering settings screen
 * would. State passes through SharedPreferencesConfig and the static
 * MyAccessibilityService.INVOKE_TYPE and ChiLunDialog fields.
 */
package com.dormera.battery.activity;

import static com.dormera.battery.activity.SavePowerActivityTest.install;
import static com.dormera.battery.activity.SavePowerActivityTest.usedOnAndroid6;
import static com.dormera.battery.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dormera.battery.R;
import com.dormera.battery.dao.IgnoreListDBDao;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.brilazo.obs.android.dialog.AccessibilityDialog;
import vn.brilazo.obs.android.dialog.ChiLunDialog;

/** The deep clean the launcher shortcut opens. */
@RunWith(RobolectricTestRunner.class)
public class DeepCleanActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Processes running now, as the system lists them. */
	private void running(String... processNames) {
		// Each process gets a distinct pid counting up from 1000. Importance is left at the
		// constructor's default.
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		for (String name : processNames) {
			processes.add(new ActivityManager.RunningAppProcessInfo(name, processes.size() + 1000, null));
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
	}

	/** The launcher's shortcut, as SavePowerActivity, MainActivity and SettingActivity make it. */
	private ActivityController<DeepCleanActivity> openShortcut() {
		return Robolectric.buildActivity(DeepCleanActivity.class, new Intent(app, DeepCleanActivity.class)).setup();
	}

	/**
	 * Reads the toast's custom toast_text view. With no toast, or one without that view, this ends
	 * in a NullPointerException, so callers wait for or expect a toast first.
	 */
	private static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
	}

	@Test
	public void withTheServiceEachUsedAppIsForceStoppedInTurn() throws Exception {
		install("com.example.chat", 0);
		install("com.example.game", 0);
		install("com.example.notes", 0);
		new IgnoreListDBDao(app).add("com.example.notes");
		// The usage data lists notes, which is ignored, and the app itself, so chat and game are
		// the apps expected to be handled.
		usedOnAndroid6("com.example.chat", "com.example.notes", "com.dormera.battery",
				"com.example.game");
		// What the enabled accessibility service stores.
		SharedPreferencesConfig.SetIsOn(app, true);

		ActivityController<DeepCleanActivity> controller = openShortcut();
		DeepCleanActivity clean = controller.get();
		List<String> opened = new ArrayList<String>();
		// Each poll handles at most one started activity and then reports whether the clean has
		// finished. The wait ends only once it has.
		await(() -> {
			Intent started = shadowOf(clean).getNextStartedActivity();
			if (started != null) {
				// The App-info screen covers the shortcut's screen until the service goes back.
				controller.pause().stop();
				assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
				// INVOKE_TYPE is expected to be 1 while the App-info screen is open. Resetting it
				// to 0 before resuming lets the next app be handled.
				assertEquals(1, MyAccessibilityService.INVOKE_TYPE);
				// The scheme-specific part of the started intent's data is taken as the package
				// name.
				opened.add(started.getData().getSchemeSpecificPart());
				MyAccessibilityService.INVOKE_TYPE = 0;
				controller.restart().resume();
			}
			return clean.isFinishing();
		});
		// Chat comes before game, the order of the usage list.
		assertEquals(Arrays.asList("com.example.chat", "com.example.game"), opened);
		assertTrue(SharedPreferencesConfig.GetIsShow(app));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ChiLunDialog);
		// finish_shortcut and deppclean_jindu are static views on ChiLunDialog, so they belong to
		// the dialog created last. The count of 2 matches the two apps handled.
		assertEquals(View.VISIBLE, ChiLunDialog.finish_shortcut.getVisibility());
		assertEquals("2", ChiLunDialog.deppclean_jindu.getText().toString());
		ChiLunDialog.finish_shortcut.performClick();
		assertFalse(progress.isShowing());
		// Closing the dialog starts the home screen through the application context.
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void nothingToStopIsTheOptimalState() throws Exception {
		install("com.example.notes", 0);
		install("com.android.phone", ApplicationInfo.FLAG_SYSTEM);
		install("com.example.idle", 0);
		new IgnoreListDBDao(app).add("com.example.notes");
		// Only ignored, system and own processes run; the idle app has none.
		running("com.example.notes", "com.android.phone", "com.dormera.battery");
		SharedPreferencesConfig.SetIsOn(app, true);

		DeepCleanActivity clean = openShortcut().get();
		await(clean::isFinishing);
		assertEquals("Your device is in optimal state.", toastText());
		// No App-info screen is opened when nothing qualifies.
		assertTrue(shadowOf(clean).getNextStartedActivity() == null);
	}

	@Test
	public void withoutTheServiceItAsksForItAndCloses() throws Exception {
		install("com.example.chat", 0);
		install("com.example.game", 0);
		// SetIsOn is never called here, so the activity finds the service off.
		running("com.example.chat", "com.example.game");

		DeepCleanActivity clean = openShortcut().get();
		await(clean::isFinishing);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof AccessibilityDialog);
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.accessibilitygot).performClick();
		// Accepting opens accessibility settings, stores GetIsShow as true and dismisses the
		// dialog.
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(clean).getNextStartedActivity().getAction());
		assertTrue(SharedPreferencesConfig.GetIsShow(app));
		assertFalse(ask.isShowing());
		// The tip shows a second later, over the accessibility settings.
		await(() -> ShadowToast.getLatestToast() != null);
		assertTrue(toastText().startsWith("Scroll to find"));

		// A fresh run shows the dialog again, and getLatestDialog now returns that second dialog.
		// Declining stores GetIsShow as false.
		DeepCleanActivity again = openShortcut().get();
		await(again::isFinishing);
		ShadowDialog.getLatestDialog().findViewById(R.id.accessibilityno).performClick();
		assertFalse(SharedPreferencesConfig.GetIsShow(app));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
