/*
 * Checks that schedules stored in the database are armed as alarms from the schedule list, and
 * that firing those alarms switches the device to the schedule's modes. store saves a schedule
 * with whole-hour times, and a list click arms it. fire then replays a matching alarm's own saved
 * intent as a broadcast and waits for the screen-off timeout of the mode it applies. A schedule
 * naming a mode that is not stored must leave the settings alone.
 */
package com.dormera.battery.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.dormera.battery.R;
import com.dormera.battery.TestSupport;
import com.dormera.battery.activity.ScheduleActivity;
import com.dormera.battery.entity.Schedule;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmBroadcastReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Minutes are always 00, so the start hour alone tells two stored schedules apart in fire.
	 */
	private void store(String startHour, String endHour, String during, String after) throws Exception {
		Schedule schedule = new Schedule();
		schedule.setStart_h(startHour);
		schedule.setStart_m("00");
		schedule.setEnd_h(endHour);
		schedule.setEnd_m("00");
		schedule.setDurMode(during);
		schedule.setAfterMode(after);
		DbUtils.create(app).save(schedule);
	}

	/**
	 * Fires the armed alarm with this action of the schedule starting at this hour, as the system
	 * does, and waits for the screen timeout of the mode it switches to.
	 */
	private void fire(String action, String startHour, int expectedTimeout) throws Exception {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Each armed alarm's saved intent carries the schedule it belongs to.
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			Schedule schedule = (Schedule) intent.getSerializableExtra("schedule");
			if (intent.getAction().equals(action) && schedule.getStart_h().equals(startHour)) {
				// The saved intent is sent unchanged, so the receiver gets exactly what the alarm
				// holds.
				app.sendBroadcast(intent);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		// The timeout is polled until it reaches the expected value, not read just once.
		TestSupport.await(() -> Settings.System.getInt(app.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 0) == expectedTimeout);
	}

	@Test
	public void armedSchedulesSwitchToTheirModesAtStartAndEnd() throws Exception {
		store("23", "07", "mode_name_long", "mode_name_short");
		store("12", "13", "mode_name_short", "mode_name_long");
		ScheduleActivity list = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.schedule_list);
		// Clicking a row arms that schedule's start and end alarms.
		listView.performItemClick(TestSupport.listRow(listView, 0), 0, 0);
		listView.performItemClick(TestSupport.listRow(listView, 1), 1, 1);

		// mode_name_long has a 15 s screen timeout, mode_name_short 60 s; each alarm changes it.
		fire("Alarm", "23", 15000);
		// The expected values alternate 15 s, 60 s, 15 s, 60 s, so every fire must change the
		// setting; for the 12–13 schedule the end alarm goes first and applies its after-mode,
		// mode_name_long.
		fire("AlarmEnd", "23", 60000);
		fire("AlarmEnd", "12", 15000);
		fire("Alarm", "12", 60000);
	}

	@Test
	public void aScheduleWhoseModeIsGoneSwitchesNothing() throws Exception {
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		Schedule schedule = new Schedule();
		schedule.setDurMode("Night");
		// Sent straight to this package with a schedule whose during-mode Night is not stored; the
		// 30 s timeout set before must survive.
		app.sendBroadcast(new Intent("Alarm").setPackage(app.getPackageName()).putExtra("schedule", schedule));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
	}
}
