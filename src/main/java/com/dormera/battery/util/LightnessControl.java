/*
 * Reads the system screen-brightness setting.
 */
package com.dormera.battery.util;

import android.content.Context;
import android.provider.Settings;

public class LightnessControl {

	/** The screen brightness setting, 0 to 255; 255 when the setting cannot be read. */
	public static int GetLightness(Context context) {
		// With a default given, a missing setting reads as full brightness instead of throwing.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255);
	}
}
