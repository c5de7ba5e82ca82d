/*
 * Checks that the "ServiceData" broadcast logs its analytics event at most once a day. Each
 * broadcast is delivered by running the main looper, and then the "event service_data_new" lines
 * under the MobclickAgent tag are counted. The test also reads the time stored through
 * SharedPreferencesConfig.GetService and moves it back a day to open the next day.
 */
package com.dormera.battery.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dormera.battery.TestSupport;
import com.melvavio.utils.SharedPreferencesConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The daily alarm's broadcast; returns how often the event has been logged so far. */
	private int dailyAlarm() throws Exception {
		app.sendBroadcast(new Intent("ServiceData"));
		// The receiver runs only when the main looper is idled, so the count below sees this
		// broadcast's log line.
		shadowOf(Looper.getMainLooper()).idle();
		int count = 0;
		// ShadowLog keeps every line logged since the test began, so the count is cumulative: 1
		// after the first day, 2 after the second.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			if (item.msg.equals("event service_data_new")) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void dailyBroadcastLogsItsEventOnceADay() throws Exception {
		assertEquals(1, dailyAlarm());
		long first = SharedPreferencesConfig.GetService(app);
		assertTrue(System.currentTimeMillis() - first < 60000);
		assertEquals(1, dailyAlarm());
		// A second broadcast on the same day logs nothing and leaves the stored time untouched.
		assertEquals(first, SharedPreferencesConfig.GetService(app));

		// A day later it is logged again.
		SharedPreferencesConfig.SetService(app, first - 24 * 60 * 60 * 1000);
		// With the stored time 86,400,000 ms (one day) in the past, the broadcast logs again and
		// stores a time no earlier than the first.
		assertEquals(2, dailyAlarm());
		assertTrue(SharedPreferencesConfig.GetService(app) >= first);
	}
}
