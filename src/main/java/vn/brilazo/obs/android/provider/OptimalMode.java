/*
 * Names the provider's uri and columns and turns its rows into plain objects. getModes is the one
 * reader: ModeSwitcherTask asks it for a single id. The column constants are shared with
 * ModeProvider's schema.
 */
package vn.brilazo.obs.android.provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A power mode held by ModeProvider: a name and the device settings it switches to. brightness
 * is 0 to 255, or AUTO_BRIGHTNESS for automatic; screenTimeout is in milliseconds; vibrate
 * puts the ringer on vibrate, otherwise it rings.
 */
public class OptimalMode {

	public static final Uri CONTENT_URI = Uri.parse("content://com.dormera.battery.modes/modes");

	public static final String ID = "_id";
	public static final String NAME = "name";
	public static final String WIFI = "wifi";
	public static final String BLUETOOTH = "bluetooth";
	public static final String BRIGHTNESS = "brightness";
	public static final String SCREEN_TIMEOUT = "screen_timeout";
	public static final String VIBRATE = "vibrate";

	/**
	 * -1 lies outside 0 to 255, so it cannot clash with a manual level.
	 */
	public static final int AUTO_BRIGHTNESS = -1;

	public long id;
	public String name;
	public boolean wifi;
	public boolean bluetooth;
	public int brightness;
	public int screenTimeout;
	public boolean vibrate;

	/** The modes that match the selection, in id order; an empty list when none does. */
	public static List<OptimalMode> getModes(ContentResolver cr, String selection,
			String[] selectionArgs) {
		List<OptimalMode> modes = new ArrayList<OptimalMode>();
		// Rows come sorted by _id ascending. A null cursor, which a resolver returns when no
		// provider answers the uri, gives the empty list.
		Cursor c = cr.query(CONTENT_URI, null, selection, selectionArgs, ID);
		if (c == null) {
			return modes;
		}
		try {
			while (c.moveToNext()) {
				OptimalMode mode = new OptimalMode();
				// getColumnIndexOrThrow throws IllegalArgumentException when the provider leaves
				// out a column, so a narrower projection fails here rather than reading the wrong
				// columns.
				mode.id = c.getLong(c.getColumnIndexOrThrow(ID));
				mode.name = c.getString(c.getColumnIndexOrThrow(NAME));
				mode.wifi = c.getInt(c.getColumnIndexOrThrow(WIFI)) != 0;
				mode.bluetooth = c.getInt(c.getColumnIndexOrThrow(BLUETOOTH)) != 0;
				mode.brightness = c.getInt(c.getColumnIndexOrThrow(BRIGHTNESS));
				mode.screenTimeout = c.getInt(c.getColumnIndexOrThrow(SCREEN_TIMEOUT));
				mode.vibrate = c.getInt(c.getColumnIndexOrThrow(VIBRATE)) != 0;
				modes.add(mode);
			}
		} finally {
			// Closed in finally, so the cursor is released even when reading a row throws.
			c.close();
		}
		return modes;
	}
}
