/*
 * Drives the schedule list screen and its add and edit form under Robolectric, then checks the
 * rows, the stored Schedule records and the AlarmManager alarms that a tapped row arms. The
 * helpers all work on the live list activity. add opens the form the list started, fills its wheel
 * dialogs and saves it. rowText and armed then read the outcome back from the row views and from
 * the shadow alarm manager. A row's position is its insertion order, and every click is followed
 * by idling the main looper, so posted work has run before anything is asserted.
 */
package com.dormera.battery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dormera.battery.R;
import com.dormera.battery.TestSupport;
import com.dormera.battery.entity.Schedule;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric shadows this service, so armed() can list the alarms the screens set without any
	 * of them firing.
	 */
	private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	private ScheduleActivity openList() {
		// setup() takes the activity through create, start and resume, so the list is drawn before
		// the first click.
		return Robolectric.buildActivity(ScheduleActivity.class).setup().get();
	}

	/** Opens the add (or edit) screen the list started. */
	private AddScheduleActivity openStarted(Activity from) {
		// Reads and consumes the next intent the list started, so each call sees only what the
		// latest click opened.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(AddScheduleActivity.class.getName(), started.getComponent().getClassName());
		// The form is built from that same intent, so whatever the list put into it reaches the
		// form.
		return Robolectric.buildActivity(AddScheduleActivity.class, started).setup().get();
	}

	/** Mode wheel items: 0 is mode_name_long, 1 is mode_name_short. */
	private void add(ScheduleActivity list, int startH, int startM, int endH, int endM, int during, int after) {
		list.findViewById(R.id.rl_addschedule).performClick();
		AddScheduleActivity form = openStarted(list);
		// Start and end each take an hour and a minute. During and after each take a single wheel
		// index, so during 0 and after 1 mean the long mode while the schedule runs and the short
		// mode after it.
		TestSupport.pickInWheelDialog(form, R.id.rl_start, startH, startM);
		TestSupport.pickInWheelDialog(form, R.id.rl_end, endH, endM);
		TestSupport.pickInWheelDialog(form, R.id.rl_current_time, during);
		TestSupport.pickInWheelDialog(form, R.id.rl_huifu_time, after);
		form.findViewById(R.id.btn_save).performClick();
		// Idling lets the work the save posted finish before the form is checked and the list is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());
	}

	private View row(ScheduleActivity list, int position) {
		return TestSupport.listRow((ListView) list.findViewById(R.id.schedule_list), position);
	}

	private String rowText(ScheduleActivity list, int position) {
		View row = row(list, position);
		// Builds a string such as "22:30-06:15 mode_name_long on": the start time, the end time,
		// the mode shown on the row, and " on" only while the row's radio button is checked.
		return text(row, R.id.tv_starttime_h) + ":" + text(row, R.id.tv_starttime_m) + "-"
				+ text(row, R.id.tv_endtime_h) + ":" + text(row, R.id.tv_endtime_m) + " "
				+ text(row, R.id.currentMode) + (((RadioButton) row.findViewById(R.id.rb_schedule)).isChecked() ? " on" : "");
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private void tap(ScheduleActivity list, int position) {
		ListView listView = (ListView) list.findViewById(R.id.schedule_list);
		// The position is passed as both position and id. The list's item-click listener toggles
		// whether the schedule is armed.
		listView.performItemClick(row(list, position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The armed alarms as "action hh:mm mode-during-of-its-schedule", checking each repeats daily within the next day. */
	private List<String> armed() {
		List<String> result = new ArrayList<String>();
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			// Each alarm's PendingIntent keeps the intent it was made from, which carries the
			// action and the Schedule as a serializable extra.
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			Schedule schedule = (Schedule) intent.getSerializableExtra("schedule");
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
			long now = System.currentTimeMillis();
			// The first trigger must fall within the next 24 hours, so a time that has already
			// passed today must be set for tomorrow.
			assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.triggerAtTime);
			// Both the start alarm and the end alarm are labelled with the schedule's during mode.
			result.add(String.format("%s %02d:%02d %s", intent.getAction(), at.get(Calendar.HOUR_OF_DAY),
					at.get(Calendar.MINUTE), schedule.getDurMode()));
		}
		// Sorting fixes the order. "Alarm " sorts before "AlarmEnd" because a space comes before
		// "E".
		Collections.sort(result);
		return result;
	}

	@Test
	public void addedSchedulesAreListedAndATapArmsOrDisarmsTheirAlarms() throws Exception {
		ScheduleActivity list = openList();
		// With during 0 and after 1, this schedule runs in mode_name_long and switches to
		// mode_name_short afterwards.
		add(list, 22, 30, 6, 15, 0, 1);
		add(list, 12, 0, 13, 45, 1, 0);
		assertEquals(2, ((ListView) list.findViewById(R.id.schedule_list)).getAdapter().getCount());
		assertEquals("22:30-06:15 mode_name_long", rowText(list, 0));
		assertEquals("12:00-13:45 mode_name_short", rowText(list, 1));
		// Records come back in insertion order. Index 0 is the 22:30 schedule, whose after mode is
		// the short one.
		List<Schedule> stored = DbUtils.create(app).findAll(Schedule.class);
		assertEquals("mode_name_short", stored.get(0).getAfterMode());
		assertEquals("mode_name_long", stored.get(1).getAfterMode());

		// Arming gives each schedule two alarms: an Alarm at its start and an AlarmEnd at its end.
		tap(list, 0);
		tap(list, 1);
		assertEquals("22:30-06:15 mode_name_long on", rowText(list, 0));
		assertEquals("12:00-13:45 mode_name_short on", rowText(list, 1));
		assertEquals(Arrays.asList("Alarm 12:00 mode_name_short", "Alarm 22:30 mode_name_long",
				"AlarmEnd 06:15 mode_name_long", "AlarmEnd 13:45 mode_name_short"), armed());

		// A second tap on the same row disarms it, cancels both of its alarms and stores isChoose
		// 0.
		tap(list, 0);
		assertEquals("22:30-06:15 mode_name_long", rowText(list, 0));
		assertEquals(Arrays.asList("Alarm 12:00 mode_name_short", "AlarmEnd 13:45 mode_name_short"), armed());
		assertEquals(0, DbUtils.create(app).findAll(Schedule.class).get(0).getIsChoose());
	}

	@Test
	public void longPressEditsOrDeletesAndAnArmedScheduleOpensLocked() throws Exception {
		ScheduleActivity list = openList();
		add(list, 22, 30, 6, 15, 0, 1);
		add(list, 12, 0, 13, 45, 1, 0);
		tap(list, 0);
		// The two taps arm and then disarm row 0, so it is off before it is edited.
		tap(list, 0);

		// Edit the first from its long-press menu: a new end time and mode, armed again.
		ListView listView = (ListView) list.findViewById(R.id.schedule_list);
		// The listener is called directly, not through a long-press gesture. The popup it shows is
		// read from the shadow application.
		listView.getOnItemLongClickListener().onItemLongClick(listView, row(list, 0), 0, 0);
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		// The menu repeats the row's times: 22 is the start hour and 15 the end minute of
		// 22:30-06:15.
		assertEquals("22", text(menu.getContentView(), R.id.tv_starttime_hh));
		assertEquals("15", text(menu.getContentView(), R.id.tv_endtime_mm));
		menu.getContentView().findViewById(R.id.btn_schedule_edit).performClick();
		AddScheduleActivity form = openStarted(list);
		// Only the end time and the during mode change. The start stays 22:30, as the row checked
		// below shows.
		TestSupport.pickInWheelDialog(form, R.id.rl_end, 7, 0);
		TestSupport.pickInWheelDialog(form, R.id.rl_current_time, 1);
		form.findViewById(R.id.btn_save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("22:30-07:00 mode_name_short", rowText(list, 0));
		// The edit leaves the row unarmed, so this tap arms it again with the new times.
		tap(list, 0);
		assertEquals(Arrays.asList("Alarm 22:30 mode_name_short", "AlarmEnd 07:00 mode_name_short"), armed());

		// The armed schedule, opened with its edit button, cannot be changed.
		row(list, 0).findViewById(R.id.im_edit_schedule).performClick();
		form = openStarted(list);
		// An armed schedule opens read-only: save and the start row are disabled, and a tap on the
		// top bar only shows the notedit toast.
		assertFalse(form.findViewById(R.id.btn_save).isEnabled());
		assertFalse(form.findViewById(R.id.rl_start).isEnabled());
		form.findViewById(R.id.rl_top).performClick();
		assertEquals(app.getString(R.string.notedit), ShadowToast.getTextOfLatestToast());

		// Delete the second from its long-press menu.
		listView.getOnItemLongClickListener().onItemLongClick(listView, row(list, 1), 1, 1);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_schedule_delete).performClick();
		// Deleting the unarmed second row leaves the first row still armed.
		assertEquals(1, listView.getAdapter().getCount());
		assertEquals("22:30-07:00 mode_name_short on", rowText(list, 0));
	}

	@Test
	public void deletingAnArmedScheduleCancelsItsAlarms() throws Exception {
		ScheduleActivity list = openList();
		add(list, 22, 30, 6, 15, 0, 1);
		tap(list, 0);
		assertEquals(2, armed().size());
		ListView listView = (ListView) list.findViewById(R.id.schedule_list);
		listView.getOnItemLongClickListener().onItemLongClick(listView, row(list, 0), 0, 0);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_schedule_delete).performClick();
		assertEquals(0, listView.getAdapter().getCount());
		assertEquals(Collections.emptyList(), armed());
	}
}
