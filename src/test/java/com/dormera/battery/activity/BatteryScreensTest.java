/*
 * Checks that the battery info, battery details and optimized screens show the values they are
 * given. Some values come from a battery broadcast set up by TestSupport.battery, and the rest
 * from intent extras. Each screen's back control must finish it.
 */
package com.dormera.battery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.dormera.battery.R;
import com.dormera.battery.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The battery info, battery details and "already optimized" screens. */
@RunWith(RobolectricTestRunner.class)
public class BatteryScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Reads a TextView's text by id. A missing id or a view that is not a TextView ends in an
	 * exception rather than a failed assertion.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void infoAndDetailsShowTheBatteryBroadcastAndTheirExtras() {
		// Level 45 over EXTRA_SCALE 50 gives the expected "90%". 285 matches the expected 28.5℃,
		// since the battery broadcast gives temperature in tenths of a degree.
		TestSupport.battery(app, 45, BatteryManager.BATTERY_STATUS_DISCHARGING, 285, new Intent().putExtra(BatteryManager.EXTRA_SCALE, 50)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4012).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
		BatteryInfoActivity info = Robolectric.buildActivity(BatteryInfoActivity.class,
				new Intent(app, BatteryInfoActivity.class).putExtra("health", "Best")).setup().get();
		assertEquals("Best", text(info, R.id.tv_health));
		assertEquals("90%", text(info, R.id.tv_current_power));
		assertEquals("4012mV", text(info, R.id.tv_voltage));
		assertEquals("28.5\u2103", text(info, R.id.tv_wendu));
		assertEquals("Li-ion", text(info, R.id.tv_type));
		info.findViewById(R.id.iv_info_back).performClick();
		assertTrue(info.isFinishing());

		// The details extras are strings shown unchanged in "h … min" form. Leading zeros stay,
		// and "30" or "40" hours pass through with no range check.
		Intent usage = new Intent(app, BatteryDetailsActivity.class)
				.putExtra("call_h", "09").putExtra("call_m", "12").putExtra("internet_h", "05").putExtra("internet_m", "40")
				.putExtra("music_h", "30").putExtra("music_m", "05").putExtra("video_h", "06").putExtra("video_m", "18")
				.putExtra("plane_h", "40").putExtra("plane_m", "55");
		BatteryDetailsActivity details = Robolectric.buildActivity(BatteryDetailsActivity.class, usage).setup().get();
		// Voltage, temperature and technology on the details screen come from the same broadcast
		// the info screen read.
		assertEquals("4012mV", text(details, R.id.tv_dianya));
		assertEquals("28.5\u2103", text(details, R.id.tv_wendu1));
		assertEquals("Li-ion", text(details, R.id.tv_gongyi));
		assertEquals("09 h 12 min", text(details, R.id.tv_call_time));
		assertEquals("05 h 40 min", text(details, R.id.tv_internet));
		assertEquals("30 h 05 min", text(details, R.id.tv_music_playback));
		assertEquals("06 h 18 min", text(details, R.id.tv_video_playback));
		assertEquals("40 h 55 min", text(details, R.id.tv_airplane));
		details.findViewById(R.id.iv_details_back).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void optimizedScreenShowsTheRemainingTimeItIsGiven() {
		OptimizedActivity optimized = Robolectric.buildActivity(OptimizedActivity.class,
				new Intent(app, OptimizedActivity.class).putExtra("h", "07").putExtra("m", "45")).setup().get();
		assertEquals("07", text(optimized, R.id.tv_time_h1));
		assertEquals("45", text(optimized, R.id.tv_time_m1));
		optimized.findViewById(R.id.iv_back111).performClick();
		assertTrue(optimized.isFinishing());
	}
}
