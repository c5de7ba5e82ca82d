/*
 * Keeps the ignore list in one SQLite table: add inserts, delete removes, find checks one name,
 * and findAll reads every name in _id order.
 */
package com.dormera.battery.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages the user keeps out of every clean-up, in SQLite. Each package is held once, and
 * the rows keep the order in which they were added.
 */
public class IgnoreListDBDao {

	private static final String TABLE = "ignorelist";
	private static final String PACKNAME = "packname";

	/**
	 * Opens ignorelist.db when first needed and keeps it open across calls; every method goes
	 * through it.
	 */
	private IgnoreListDBOpenHelper helper;

	public IgnoreListDBDao(Context context) {
		helper = new IgnoreListDBOpenHelper(context);
	}

	public boolean find(String packname) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TABLE, null, PACKNAME + "=?", new String[] { packname }, null,
				null, null);
		try {
			// True when at least one row matches; the UNIQUE column means at most one can.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/** Adds the package unless it is already on the list. */
	public void add(String packname) {
		ContentValues values = new ContentValues();
		values.put(PACKNAME, packname);
		// The UNIQUE constraint together with CONFLICT_IGNORE turns a repeat add into a no-op
		// instead of an error, and the first row keeps its place in the order.
		helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void delete(String packname) {
		helper.getWritableDatabase().delete(TABLE, PACKNAME + "=?", new String[] { packname });
	}

	/** Every package, oldest first, in a new list the caller may change. */
	public List<String> findAll() {
		List<String> packnames = new ArrayList<String>();
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] { PACKNAME }, null,
				null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				packnames.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return packnames;
	}

	private static class IgnoreListDBOpenHelper extends SQLiteOpenHelper {

		IgnoreListDBOpenHelper(Context context) {
			super(context, "ignorelist.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + PACKNAME + " TEXT UNIQUE NOT NULL)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Version 1 is the only schema so far.
		}
	}
}
