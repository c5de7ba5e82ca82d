/*
 * Gathers the Robolectric steps several tests repeat. These are: waiting on the app's real
 * background threads while running the main looper, laying out lists, working wheel dialogs, and
 * seeding the package manager, the battery broadcast and usage statistics. The waits mix real
 * sleeps, which let the app's own threads progress, with looper idling, which runs what those
 * threads posted.
 */
package com.dormera.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dormera.battery.activity.StartActivity1;
import com.yaohao.wheelview.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Steps the tests and the start driver share. */
public final class TestSupport {

	/**
	 * No instances; every member is static.
	 */
	private TestSupport() {
	}

	/**
	 * Creates the launcher activity as Android does and returns the intent of the screen it opens
	 * once its splash has passed (its timer is a real thread: waits up to 5 s), or null.
	 */
	public static Intent screenAfterSplash() throws InterruptedException {
		StartActivity1 splash = Robolectric.buildActivity(StartActivity1.class).setup().get();
		ShadowActivity shadow = shadowOf(splash);
		long deadline = System.currentTimeMillis() + 5000;
		// getNextStartedActivity removes the intent it returns, so the caller gets it once; a
		// second call returns the next one or null.
		Intent next = shadow.getNextStartedActivity();
		while (next == null && System.currentTimeMillis() < deadline) {
			// Sleeps 50 ms so the splash thread can run, then idles to run what it posted before
			// checking again.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadow.getNextStartedActivity();
		}
		return next;
	}


	/**
	 * Waits up to 15 s of real time for what a background thread of the app does, running the main
	 * looper in between, its clock moving on 100 ms each pass for the messages the app delays.
	 */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 15000;
		// Idles once first, so a condition already met by posted work passes without sleeping.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				// The AssertionError fails the calling test with this message.
				throw new AssertionError("not done within 15 s");
			}
			Thread.sleep(20);
			// Each pass advances the looper clock 100 ms. For example, a message delayed 2 s is
			// reached after about 20 passes, at least 400 ms of real sleep.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Lays the list out on a phone-sized screen and returns the row shown at the position. */
	public static View listRow(ListView list, int position) {
		// 480 by 800 exact pixels. getChildAt counts shown rows, so position matches the adapter
		// position only while the list is scrolled to the top.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(position);
	}

	/**
	 * Taps the row that opens a wheel dialog (the time dialog with hour and minute wheels, or the
	 * mode dialog with one), turns the wheels to the items and taps OK.
	 */
	public static void pickInWheelDialog(Activity screen, int row, int... items) {
		screen.findViewById(row).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Two items mean the hour and minute wheels, in that order; one item means the wv_low
		// wheel. Pass no more than two.
		int[] wheels = items.length == 2 ? new int[] { R.id.wv_hours, R.id.wv_mins } : new int[] { R.id.wv_low };
		for (int i = 0; i < items.length; i++) {
			((WheelView) dialog.findViewById(wheels[i])).setCurrentItem(items[i]);
		}
		dialog.findViewById(R.id.btn_myinfo_sure).performClick();
	}

	/** Installs a user app with this name and a plain icon. */
	public static void installUserApp(Context context, String packageName, String label) {
		installApp(context, packageName, label, 0);
		// Robolectric knows no icon of an installed app unless it is given one.
		Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		icon.eraseColor(Color.BLUE);
		shadowOf(context.getPackageManager()).setApplicationIcon(packageName,
				new BitmapDrawable(context.getResources(), icon));
	}

	/**
	 * Announces a battery state (level of 100, status, tenths of a degree, then the extras of any
	 * intents given) as a sticky broadcast.
	 */
	public static void battery(Context context, int level, int status, int temperature, Intent... extras) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		// The scale is always 100, so level reads as a percent, e.g. 76 is 76 %; temperature 312
		// is 31.2 °C.
		intent.putExtra("level", level);
		intent.putExtra("scale", 100);
		intent.putExtra("status", status);
		intent.putExtra("temperature", temperature);
		for (Intent more : extras) {
			// Extras merge after the four fields, so a key they repeat overwrites that field.
			intent.putExtras(more);
		}
		// Sticky, so a receiver registered afterwards, or a null-receiver registration, still gets
		// this state. The idle then delivers it to receivers already registered.
		context.sendStickyBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Installs a package with this label (null for none) under this uid. */
	public static void installApp(Context context, String packageName, String label, int uid) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.uid = uid;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	/** Records a usage-statistics bucket: the package in the foreground this long between first and last. */
	public static void usedInForeground(Context context, String packageName, long first, long last,
			long foregroundMillis) {
		UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
		// Stored in the INTERVAL_BEST bucket, with the foreground total given in milliseconds.
		shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST,
				ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
						.setFirstTimeStamp(first).setLastTimeStamp(last)
						.setTotalTimeInForeground(foregroundMillis).build());
	}
}
