/*
 * Creates the modes database on first open and answers every query from its one table. The uri is
 * ignored, so any uri under the authority reads the same rows. The open helper builds the schema
 * from the column names in OptimalMode, which also reads the rows back, so both must change
 * together. Every write through the provider throws.
 */
package vn.brilazo.obs.android.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves the power modes from their SQLite table, read-only. The table starts with the two modes
 * the app's defaults name: "mode_name_long", which saves the most (radios off, dim screen, short
 * timeout, ringer without vibration), and "mode_name_short", the everyday settings it returns to.
 */
public class ModeProvider extends ContentProvider {

	private static final String TABLE = "modes";

	private ModeDBOpenHelper helper;

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened, and created if absent, on the first
		// query.
		helper = new ModeDBOpenHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Selection and arguments go straight to SQLite. With a null projection every column comes
		// back, which OptimalMode.getModes relies on.
		return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.com.dormera.battery.mode";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("The modes are read-only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The modes are read-only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The modes are read-only");
	}

	private static class ModeDBOpenHelper extends SQLiteOpenHelper {

		ModeDBOpenHelper(Context context) {
			// Version 1 of modes.db. Raising it makes SQLiteOpenHelper call onUpgrade, which
			// leaves the table untouched.
			super(context, "modes.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (" + OptimalMode.ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + OptimalMode.NAME + " TEXT UNIQUE NOT NULL, "
					+ OptimalMode.WIFI + " INTEGER, " + OptimalMode.BLUETOOTH + " INTEGER, "
					+ OptimalMode.BRIGHTNESS + " INTEGER, " + OptimalMode.SCREEN_TIMEOUT + " INTEGER, "
					+ OptimalMode.VIBRATE + " INTEGER)");
			// The first row stores wifi 0, bluetooth 0, brightness 30 of 255, a 15000 ms (15 s)
			// timeout and vibrate 0. The second stores wifi 1, bluetooth 0, brightness -1 for
			// automatic, 60000 ms and vibrate 1; insertMode turns the booleans into 0 or 1.
			insertMode(db, "mode_name_long", false, false, 30, 15000, false);
			insertMode(db, "mode_name_short", true, false, OptimalMode.AUTO_BRIGHTNESS, 60000, true);
		}

		private void insertMode(SQLiteDatabase db, String name, boolean wifi, boolean bluetooth,
				int brightness, int screenTimeout, boolean vibrate) {
			ContentValues values = new ContentValues();
			values.put(OptimalMode.NAME, name);
			values.put(OptimalMode.WIFI, wifi ? 1 : 0);
			values.put(OptimalMode.BLUETOOTH, bluetooth ? 1 : 0);
			values.put(OptimalMode.BRIGHTNESS, brightness);
			values.put(OptimalMode.SCREEN_TIMEOUT, screenTimeout);
			values.put(OptimalMode.VIBRATE, vibrate ? 1 : 0);
			// A second row with the same name breaks the UNIQUE constraint; SQLiteDatabase.insert
			// then returns -1 instead of throwing.
			db.insert(TABLE, null, values);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Version 1 is the only schema so far.
		}
	}
}
