/*
 * Saves charge sessions for the current and previous month with DbUtils, then opens
 * ChargeHistoryActivity. It checks the monthly totals, the single mark on each calendar day,
 * today's red number and the dialog listing one day's sessions. The left, right and month-title
 * controls are tapped in turn, and the main looper is idled after each tap so the reloaded grid is
 * what gets read. All dates are built relative to now, so the test holds in any month.
 */
package com.dormera.battery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormera.battery.R;
import com.dormera.battery.dialog.ChargeHistoryDialog;
import com.dormera.battery.entity.ChargeHistory;
import com.lidroid.xutils.DbUtils;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The charge history calendar over sessions recorded in this month and the one before. */
@RunWith(RobolectricTestRunner.class)
public class ChargeHistoryActivityTest {

	/**
	 * Moving to the first of the month before stepping months makes the result depend only on the
	 * current month, not on today's day. The hour, minute and zeroed seconds then set the exact
	 * start.
	 */
	private static Calendar day(int monthOffset, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, monthOffset);
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * A session ends its number of minutes after its start, so 225 minutes from 20:00 ends at
	 * 23:45. The three flags are stored as given.
	 */
	private static void session(DbUtils db, int monthOffset, int day, int hour, int minute, int minutes,
			boolean low20, boolean height95, boolean more9hours) throws Exception {
		ChargeHistory charge = new ChargeHistory();
		long start = day(monthOffset, day, hour, minute).getTimeInMillis();
		charge.setStartTime(start);
		// The long literal keeps the multiplication in long arithmetic.
		charge.setEndTime(start + minutes * 60000L);
		charge.setLow20(low20);
		charge.setHeight95(height95);
		charge.setMore9hours(more9hours);
		db.save(charge);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The calendar cell of the given day of the shown month. */
	private static View cell(GridView grid, int day) {
		// Walks the grid's current child views. Only a visible number counts, so a hidden cell
		// with the same text is never matched.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			TextView number = (TextView) cell.findViewById(R.id.grid_item_tv);
			if (number.getVisibility() == View.VISIBLE && number.getText().toString().equals(String.valueOf(day))) {
				return cell;
			}
		}
		throw new AssertionError("no cell for day " + day);
	}

	/** Which mark a day shows: "normal", "full", "over" or "" for none. */
	private static String mark(GridView grid, int day) {
		View cell = cell(grid, day);
		// The three visibilities are joined together, so a cell showing two marks yields something
		// like "normalfull" and fails every equality check below.
		return (cell.findViewById(R.id.grid_item_tip).getVisibility() == View.VISIBLE ? "normal" : "")
				+ (cell.findViewById(R.id.grid_item_tip_blue).getVisibility() == View.VISIBLE ? "full" : "")
				+ (cell.findViewById(R.id.grid_item_tip_red).getVisibility() == View.VISIBLE ? "over" : "");
	}

	private static void assertTotals(Activity activity, String normal, String full, String over) {
		assertEquals(normal, text(activity, R.id.tv_normal));
		assertEquals(full, text(activity, R.id.tv_full));
		assertEquals(over, text(activity, R.id.tv_overcharge));
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling runs whatever the click posted to the main thread before the caller reads the
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String month(int offset) {
		Calendar c = day(offset, 1, 0, 0);
		// Calendar months start at zero, hence the +1. The month is not zero-padded.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1);
	}

	@Test
	public void marksAndTotalsEachMonthAndOpensADaysSessions() throws Exception {
		// Sessions are saved before the activity is built, so its first load sees them.
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
		session(db, 0, 3, 8, 0, 90, false, true, false);
		session(db, 0, 3, 20, 0, 225, true, true, false);
		session(db, 0, 5, 13, 0, 40, true, false, false);
		session(db, 0, 10, 22, 0, 600, true, true, true);
		session(db, -1, 15, 7, 30, 300, true, true, false);
		session(db, -1, 20, 18, 0, 65, false, false, false);

		Activity activity = Robolectric.buildActivity(ChargeHistoryActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		assertEquals(month(0), text(activity, R.id.tv_month));
		// The expected split is: day 3's first session and day 5 are normal, day 3's second
		// session is full, and day 10, flagged as over nine hours, is over. The 08:00 session has
		// height95 but not low20, and counts as normal.
		assertTotals(activity, "2", "1", "1");
		// Day 3 holds a normal and a full session, yet shows only the full mark.
		assertEquals("full", mark(grid, 3));
		assertEquals("", mark(grid, 4));
		assertEquals("normal", mark(grid, 5));
		assertEquals("over", mark(grid, 10));
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		assertEquals(activity.getResources().getColor(R.color.red),
				((TextView) cell(grid, today).findViewById(R.id.grid_item_tv)).getCurrentTextColor());
		// A day with no sessions gets no click listener.
		assertFalse(cell(grid, 4).hasOnClickListeners());

		cell(grid, 3).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ChargeHistoryDialog && dialog.isShowing());
		assertEquals("2", text(dialog.getWindow().getDecorView(), R.id.tv_count));
		ListView sessions = (ListView) dialog.findViewById(R.id.lv_charge_history);
		// 90 minutes shows as 1 h 30 and 225 minutes as 3 h 45, listed earliest first.
		String[] expected = { "Normal charge 08:00 09:30 1 30", "Full charge 20:00 23:45 3 45" };
		for (int i = 0; i < expected.length; i++) {
			View row = sessions.getAdapter().getView(i, null, sessions);
			assertEquals(expected[i], text(row, R.id.tv_charge_status) + " " + text(row, R.id.tv_start_time) + " "
					+ text(row, R.id.tv_end_time) + " " + text(row, R.id.tv_total_h) + " " + text(row, R.id.tv_total_m));
		}
		dialog.findViewById(R.id.bt_ok).performClick();
		assertFalse(dialog.isShowing());

		click(activity, R.id.left_img);
		assertEquals(month(-1), text(activity, R.id.tv_month));
		// The previous month's 300-minute session with low20 and height95 is full, and its
		// 65-minute session without flags is normal.
		assertTotals(activity, "1", "1", "0");
		assertEquals("full", mark(grid, 15));
		assertEquals("normal", mark(grid, 20));
		assertEquals("", mark(grid, 3));

		click(activity, R.id.right_img);
		// Two steps right from the previous month reach next month, which has no sessions.
		click(activity, R.id.right_img);
		assertEquals(month(1), text(activity, R.id.tv_month));
		assertTotals(activity, "0", "0", "0");
		assertEquals("", mark(grid, 3));

		// Tapping the month title returns to the current month with its totals and marks.
		click(activity, R.id.tv_month);
		assertEquals(month(0), text(activity, R.id.tv_month));
		assertTotals(activity, "2", "1", "1");
		assertEquals("over", mark(grid, 10));
	}
}
