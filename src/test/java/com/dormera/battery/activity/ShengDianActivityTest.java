/*
 * Opens the screen shown after an optimize run, with a gain of 0 h 45 min in its extras. It then
 * checks the battery details, the two app buttons, the share and info links, the rating prompt the
 * screen starts and its back action. Battery values come from a TestSupport broadcast. The package
 * manager is primed so that one app resolves as launchable and the other does not, and that
 * decides the button labels. Animated parts are waited for with await, and the rating prompt is
 * caught as the next activity the screen starts.
 */
package com.dormera.battery.activity;

import static com.dormera.battery.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dormera.battery.MainActivity;
import com.dormera.battery.R;
import com.dormera.battery.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The result screen after Optimize, with its rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class ShengDianActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsTheGainAndBatteryThenAsksForARatingOnAnOddLaunch() throws Exception {
		// These values reappear on screen: 315 as 31.5℃, 4123 as 4123mV and health GOOD as Good.
		TestSupport.battery(app, 76, BatteryManager.BATTERY_STATUS_DISCHARGING, 315, new Intent().putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
		// Stores a launch count of 3. With this value the screen goes on to start the rating
		// prompt checked below.
		app.getSharedPreferences("countName", 0).edit().putInt("key_record", 3).commit();
		// The gallery app is installed, the cleaner is not.
		ComponentName gallery = new ComponentName("com.dormera.gallery", "com.dormera.gallery.Main");
		// The activity plus a MAIN/LAUNCHER filter make the gallery resolve as launchable, so its
		// button reads Open and a click launches that component.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, launcher);

		ActivityController<ShengDianActivity> controller = Robolectric.buildActivity(ShengDianActivity.class,
				new Intent(app, ShengDianActivity.class).putExtra("h", "0").putExtra("m", "45")).setup();
		ShengDianActivity result = controller.get();
		int[] gain = { R.id.yanchang_h1, R.id.yanchang_m1, R.id.yanchang_h11, R.id.yanchang_m11 };
		String[] shown = { "0", "45", "0", "45" };
		for (int i = 0; i < gain.length; i++) {
			assertEquals(shown[i], text(result, gain[i]));
		}
		assertEquals("Good", text(result, R.id.tv_health_1));
		assertEquals("31.5\u2103", text(result, R.id.tv_wendu_1));
		assertEquals("4123mV", text(result, R.id.tv_voltage_1));
		assertEquals("Li-ion", text(result, R.id.tv_type_1));
		assertEquals("07:31 07:41 06:30", text(result, R.id.call_h_1) + ":" + text(result, R.id.call_m_1) + " "
				+ text(result, R.id.wifi_h_1) + ":" + text(result, R.id.wifi_m_1) + " "
				+ text(result, R.id.movies_h_1) + ":" + text(result, R.id.movies_m_1));
		assertEquals("Open", text(result, R.id.button_free));
		// The cleaner is not installed, so its button does not read Open.
		assertTrue(!"Open".equals(text(result, R.id.button_cleaner)));

		// The card flips, then the panel with the share button slides in.
		await(() -> result.findViewById(R.id.rub_bottom).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, result.findViewById(R.id.imageView2).getVisibility());
		assertEquals(View.VISIBLE, result.findViewById(R.id.shareto).getVisibility());
		result.findViewById(R.id.shareto).performClick();
		// The started intent wraps the share intent as EXTRA_INTENT, so it is the inner intent
		// that gets checked.
		Intent share = next(result).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("for 0 hours 45 minutes"));
		result.findViewById(R.id.button_free).performClick();
		assertEquals(gallery, next(result).getComponent());
		result.findViewById(R.id.button_cleaner).performClick();
		// Because the cleaner is missing, its button opens a store page instead of launching it.
		assertEquals("market://details?id=com.evzapp.cleanmaster", next(result).getDataString());
		result.findViewById(R.id.ll_batteryinfo).performClick();
		Intent info = next(result);
		assertEquals(BatteryInfoActivity.class.getName(), info.getComponent().getClassName());
		// The health text travels to the info screen as the health extra.
		assertEquals("Good", info.getStringExtra("health"));

		// Five seconds after the panel the rating prompt opens; rating opens the store page, feedback a mail;
		// each stores the value that keeps the prompt away.
		Intent[] prompt = new Intent[1];
		// Polls until the screen starts another activity. Each poll consumes one started intent,
		// so earlier ones must already have been read.
		await(() -> (prompt[0] = next(result)) != null);
		assertEquals(PingFenActivity.class.getName(), prompt[0].getComponent().getClassName());
		PingFenActivity ask = Robolectric.buildActivity(PingFenActivity.class, prompt[0]).setup().get();
		ask.findViewById(R.id.pingfen_rate).performClick();
		assertTrue(ask.isFinishing());
		// Rating stores 1 under pf in pingfen and starts the store page.
		assertEquals(1, app.getSharedPreferences("pingfen", 0).getInt("pf", 0));
		Give_Rating_Activity store = Robolectric.buildActivity(Give_Rating_Activity.class, next(ask)).setup().get();
		assertEquals("https://play.google.com/store/apps/details?id=com.dormera.battery",
				shadowOf((WebView) store.findViewById(R.id.mywebview)).getLastLoadedUrl());
		store.findViewById(R.id.header_left_jpush).performClick();
		assertEquals(MainActivity.class.getName(), next(store).getComponent().getClassName());
		assertTrue(store.isFinishing());
		// The prompt is built again from the same intent so its second button can be tried.
		PingFenActivity again = Robolectric.buildActivity(PingFenActivity.class, prompt[0]).setup().get();
		again.findViewById(R.id.pingfen_feedback).performClick();
		assertEquals(1, app.getSharedPreferences("fankui", 0).getInt("fk", 0));
		assertEquals(Intent.ACTION_SEND, ((Intent) next(again).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		// Back starts MainActivity and finishes the screen. Idling lets anything the back press
		// posted run first.
		result.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), next(result).getComponent().getClassName());
		assertTrue(result.isFinishing());
	}
}
