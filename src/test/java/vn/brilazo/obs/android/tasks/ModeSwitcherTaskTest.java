package vn.brilazo.obs.android.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.brilazo.obs.android.listeners.ModeSwitcherListener;
import vn.brilazo.obs.android.provider.OptimalMode;

@RunWith(RobolectricTestRunner.class)
public class ModeSwitcherTaskTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs a switch as the receivers do and returns "complete" or the error the listener got. */
	private String switchTo(long modeId) throws Exception {
		final String[] outcome = new String[1];
		ModeSwitcherTask task = new ModeSwitcherTask();
		task.setModeSwitcherListener(new ModeSwitcherListener() {
			@Override
			public void switchComplete() {
				outcome[0] = "complete";
			}

			@Override
			public void switchError(String message) {
				outcome[0] = message;
			}
		});
		task.execute(modeId).get();
		shadowOf(Looper.getMainLooper()).idle();
		return outcome[0];
	}

	private OptimalMode mode(String name) {
		for (OptimalMode mode : OptimalMode.getModes(app.getContentResolver(), null, null)) {
			if (mode.name.equals(name)) {
				return mode;
			}
		}
		throw new AssertionError("no mode " + name);
	}

	@Test
	public void switchingAppliesTheModesSettings() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		wifi.setWifiEnabled(true);
		BluetoothAdapter.getDefaultAdapter().enable();

		assertEquals("complete", switchTo(mode("mode_name_long").id));
		assertFalse(wifi.isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(30, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		assertEquals("complete", switchTo(mode("mode_name_short").id));
		assertTrue(wifi.isWifiEnabled());
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(60000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
	}

	@Test
	public void unknownModeReportsAnError() throws Exception {
		assertEquals("No mode with id 999", switchTo(999));
	}
}
