/*
 * Asserts nothing: each stage prints what it finds. A splash that opens no screen ends the run
 * early with a message instead of a failure. TestSupport supplies the battery broadcast and the
 * splash wait that the tests also use. The screen is built here by hand from the intent the splash
 * sent, not started by the splash itself.
 */
package com.dormera.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (mvn -q test -Dtest=Launch; its name keeps it out of the test run): starts
 * the app in its host, Robolectric, as a launcher does, lets the splash pass, opens the screen the
 * splash starts, prints which screen it is and the texts on it, and saves a picture of it under
 * target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

	@Test
	public void start() throws Exception {
		// A device always holds the battery state as a sticky broadcast; Robolectric's system has
		// none, so the host gives it one: 76 %, on battery, 31.2 °C, 3.9 V, healthy.
		TestSupport.battery(RuntimeEnvironment.getApplication(), 76, BatteryManager.BATTERY_STATUS_DISCHARGING, 312,
				new Intent().putExtra(BatteryManager.EXTRA_PLUGGED, 0).putExtra(BatteryManager.EXTRA_VOLTAGE, 3900)
						.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
						.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));

		Intent next = TestSupport.screenAfterSplash();
		if (next == null) {
			System.out.println("The splash opened no screen.");
			return;
		}
		// The class is loaded by the name in the intent's component; asSubclass throws
		// ClassCastException if it is not an Activity.
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup takes the screen through create, start and resume with the intent the splash sent,
		// so it sees the same extras.
		Activity activity = Robolectric.buildActivity(screen, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View decor = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// Exact specs force the window to the whole display: the qualifiers w360dp-h640dp at xhdpi
		// (2 pixels per dp) give 720 by 1280.
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);

		System.out.println("Screen shown: " + screen.getName());
		System.out.println("Visible texts:");
		printTexts(decor);

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Named after the screen class, e.g. target/MainActivity.png. The target directory must
		// already exist, or FileOutputStream throws.
		File png = new File("target", screen.getSimpleName() + ".png");
		OutputStream out = new FileOutputStream(png);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("Picture: " + png.getPath() + " (" + width + "x" + height + ")");
	}

	/** The texts of the text views that are shown and at least partly inside the window. */
	private static void printTexts(View view) {
		// isShown needs the view and all its ancestors visible, and getGlobalVisibleRect is false
		// when the view is wholly clipped. Returning here also skips all of the view's children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0) {
				// Line breaks become spaces so each text prints on one line; texts come out in
				// depth-first child order.
				System.out.println("  " + text.toString().replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
