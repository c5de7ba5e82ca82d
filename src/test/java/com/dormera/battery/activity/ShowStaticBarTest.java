/*
 * Checks the status-bar settings screen: one switch that broadcasts its new state and two style
 * boxes that exclude each other. All three are stored in the showbar preferences and read back
 * when the screen is opened again.
 */
package com.dormera.battery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;

import com.dormera.battery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowStaticBarTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Taps the box and returns "action extra" of the broadcast it sent, or "" if none. */
	private String tap(CheckBox box) {
		// Counting the broadcasts first is how a new one is told apart from those sent earlier.
		int before = shadowOf(app).getBroadcastIntents().size();
		box.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		if (sent.size() == before) {
			return "";
		}
		Intent intent = sent.get(sent.size() - 1);
		// Everything after the action's first three characters is the extra's key, so "cn.show1"
		// is read from extra "show1". A result of -1 means the extra was missing.
		String key = intent.getAction().substring(3);
		return intent.getAction() + " " + intent.getIntExtra(key, -1);
	}

	@Test
	public void switchAndIconStyleAreStoredAndTheSwitchBroadcast() {
		ShowStaticBar screen = Robolectric.buildActivity(ShowStaticBar.class).setup().get();
		CheckBox show = (CheckBox) screen.findViewById(R.id.iv_switch);
		CheckBox green = (CheckBox) screen.findViewById(R.id.iv_showbar);
		CheckBox plain = (CheckBox) screen.findViewById(R.id.iv_showbar1);
		assertTrue(show.isChecked());
		assertTrue(green.isChecked());
		assertFalse(plain.isChecked());
		SharedPreferences stored = app.getSharedPreferences("showbar", 0);

		// Each switch tap sends a broadcast and stores show. The tap also shows the restart toast.
		assertEquals("cn.show1 1", tap(show));
		assertEquals(1, stored.getInt("show", -1));
		assertEquals("Restart the program, you can refresh", ShadowToast.getTextOfLatestToast());
		assertEquals("cn.show0 0", tap(show));
		assertEquals(0, stored.getInt("show", -1));

		// A style box sends no broadcast. Picking the plain one stores showbr 1 and unchecks the
		// green one.
		assertEquals("", tap(plain));
		assertEquals(1, stored.getInt("showbr", -1));
		assertFalse(green.isChecked());

		// Opened again, the screen shows what was stored.
		screen = Robolectric.buildActivity(ShowStaticBar.class).setup().get();
		assertTrue(((CheckBox) screen.findViewById(R.id.iv_switch)).isChecked());
		assertFalse(((CheckBox) screen.findViewById(R.id.iv_showbar)).isChecked());
		assertTrue(((CheckBox) screen.findViewById(R.id.iv_showbar1)).isChecked());
	}
}
