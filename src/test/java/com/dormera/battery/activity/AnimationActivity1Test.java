/*
 * Drives AnimationActivity1 under Robolectric with a faked process list and checks which package
 * it stops, where it places its overlay and when it finishes. Each test sets up installed packages
 * and running processes through shadows before building the activity, because the activity reads
 * them while it starts. Results that arrive later are observed by waiting on view state or on
 * isFinishing, not by timing.
 */
package com.dormera.battery.activity;

import static com.dormera.battery.activity.SavePowerActivityTest.install;
import static com.dormera.battery.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Process;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormera.battery.R;
import com.dormera.battery.dao.IgnoreListDBDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The boost overlay a launcher shortcut opens over the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AnimationActivity1Test {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds a process record with the given importance. The pid passed is just the name's length,
	 * and no package list is given.
	 */
	private static RunningAppProcessInfo process(String name, int importance) {
		RunningAppProcessInfo info = new RunningAppProcessInfo(name, name.length(), null);
		info.importance = importance;
		return info;
	}

	/** Opens the overlay as a launcher starts a shortcut: with the bounds of its icon. */
	private AnimationActivity1 openAtShortcut() {
		Intent shortcut = new Intent(app, AnimationActivity1.class);
		// The icon's left edge is 40 and its top is 300. The overlay's position is checked against
		// these below, and a launch without bounds is covered by the last test.
		shortcut.setSourceBounds(new Rect(40, 300, 140, 400));
		return Robolectric.buildActivity(AnimationActivity1.class, shortcut).setup().get();
	}

	@Test
	public void stopsTheBackgroundAppsAndShowsTheGainAtTheShortcut() throws Exception {
		// Four packages are installed, and notes is then put on the ignore list. Only packages
		// also listed as processes below can be stopped.
		install("com.example.chat", 0);
		install("com.example.game", 0);
		install("com.example.maps", 0);
		install("com.example.notes", 0);
		new IgnoreListDBDao(app).add("com.example.notes");
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// The list mixes cases: maps is in the foreground, notes is ignored, and the app's own
		// process is present. The "removed" package has a process but was never installed.
		List<RunningAppProcessInfo> processes = new ArrayList<RunningAppProcessInfo>();
		processes.add(process("com.example.chat", RunningAppProcessInfo.IMPORTANCE_BACKGROUND));
		processes.add(process("com.example.maps", RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
		processes.add(process("com.example.notes", RunningAppProcessInfo.IMPORTANCE_BACKGROUND));
		processes.add(process("com.dormera.battery", RunningAppProcessInfo.IMPORTANCE_BACKGROUND));
		processes.add(process("com.example.removed", RunningAppProcessInfo.IMPORTANCE_BACKGROUND));
		processes.add(process("com.example.game", RunningAppProcessInfo.IMPORTANCE_SERVICE));
		shadowOf(am).setProcesses(processes);

		AnimationActivity1 boost = openAtShortcut();
		RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) boost.findViewById(R.id.rl_shortcut)
				.getLayoutParams();
		// The overlay sits at the icon's left edge, 40, and 25 above its top, so 300 becomes 275.
		assertEquals(40, at.leftMargin);
		assertEquals(275, at.topMargin);
		View bar = boost.findViewById(R.id.clean_back);
		// The bar's width in the layout, 64 dp.
		int width = Math.round(64 * app.getResources().getDisplayMetrics().density);
		TextView gain = (TextView) boost.findViewById(R.id.text);
		// The gain text appearing is the moment at which the text, the bar, the rotating image and
		// the stopped package are all checked.
		await(() -> gain.getVisibility() == View.VISIBLE);
		assertEquals("Extended by 0h 18m!", gain.getText().toString());
		// At that point the bar is expected to be stretched past three times its 64 dp layout
		// width, with the rotating image hidden.
		assertTrue(bar.getWidth() > 3 * width);
		assertEquals(View.INVISIBLE, boost.findViewById(R.id.clean_rotate).getVisibility());
		// The shadow keeps only the package from the latest killBackgroundProcesses call. So game,
		// the last entry of the process list, is what it reports.
		assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
		// The bar shrinks back, and the overlay closes.
		await(boost::isFinishing);
		// Once the activity is finishing, the bar must be back to at most its layout width.
		assertTrue(bar.getWidth() <= width);
	}

	@Test
	public void onAndroid6WithoutUsageAccessItStopsTheRunningBackgroundAppsAndCloses() throws Exception {
		install("com.example.chat", 0);
		// Pretends to be Android 6.0.1 with the usage-stats app op denied. On this path the
		// running background process is still expected to be stopped.
		ShadowBuild.setVersionRelease("6.0.1");
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
				AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Arrays.asList(process("com.example.chat", RunningAppProcessInfo.IMPORTANCE_BACKGROUND)));

		AnimationActivity1 boost = openAtShortcut();
		await(boost::isFinishing);
		// chat, the only process and a background one, is the package stopped.
		assertEquals("com.example.chat", shadowOf(am).getBackgroundPackage());
	}

	@Test
	public void withoutTheShortcutsBoundsItClosesAtOnce() {
		// Only create() runs, and the intent carries no source bounds. The activity is already
		// finishing after onCreate.
		AnimationActivity1 boost = Robolectric.buildActivity(AnimationActivity1.class,
				new Intent(app, AnimationActivity1.class)).create().get();
		assertTrue(boost.isFinishing());
	}
}
