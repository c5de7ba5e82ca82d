/*
 * Runs a mode switch off the main thread. doInBackground reads the mode through
 * OptimalMode.getModes, writes each setting, and returns null or an error text. onPostExecute then
 * hands that text to the listener. The listener is read only when the task ends, so it may be set
 * after execute, as long as that happens before completion.
 */
package vn.brilazo.obs.android.tasks;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.provider.Settings;

import com.dormera.battery.application.OBS;

import java.util.List;

import vn.brilazo.obs.android.listeners.ModeSwitcherListener;
import vn.brilazo.obs.android.provider.OptimalMode;

/**
 * execute(modeId) loads that mode from ModeProvider and applies its settings in the background:
 * Wi-Fi, Bluetooth, brightness, screen timeout and the ringer. The listener, if any, then hears
 * switchComplete, or switchError with the reason, on the main thread.
 */
public class ModeSwitcherTask extends AsyncTask<Long, Void, String> {

	private ModeSwitcherListener listener;

	public void setModeSwitcherListener(ModeSwitcherListener listener) {
		this.listener = listener;
	}

	/** Returns null when the mode was applied, otherwise what went wrong. */
	@Override
	protected String doInBackground(Long... params) {
		Context context = OBS.getInstance();
		ContentResolver cr = context.getContentResolver();
		// Only params[0] is used. execute() with no id throws before any setting changes, and
		// extra ids are ignored.
		List<OptimalMode> modes = OptimalMode.getModes(cr, OptimalMode.ID + "=?",
				new String[] { String.valueOf(params[0]) });
		if (modes.isEmpty()) {
			return "No mode with id " + params[0];
		}
		OptimalMode mode = modes.get(0);
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wm.setWifiEnabled(mode.wifi);
			BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
			// A null default adapter means the device has no Bluetooth, so that setting is skipped
			// instead of failing the switch.
			if (bluetooth != null) {
				if (mode.bluetooth) {
					bluetooth.enable();
				} else {
					bluetooth.disable();
				}
			}
			// In automatic mode only the mode flag is written; the stored manual level is left as
			// it was.
			if (mode.brightness == OptimalMode.AUTO_BRIGHTNESS) {
				Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			} else {
				Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, mode.brightness);
			}
			// Written in milliseconds as stored, e.g. 15000 for a 15 s timeout.
			Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, mode.screenTimeout);
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			am.setRingerMode(mode.vibrate ? AudioManager.RINGER_MODE_VIBRATE
					: AudioManager.RINGER_MODE_NORMAL);
		} catch (RuntimeException e) {
			// A setting the app may not write (such as without the write-settings grant) ends the
			// switch; the settings before it stay applied.
			return "Cannot apply " + mode.name + ": " + e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(String error) {
		// Without a listener the result is dropped; the settings stay applied either way.
		if (listener == null) {
			return;
		}
		if (error == null) {
			listener.switchComplete();
		} else {
			listener.switchError(error);
		}
	}
}
