package vn.brilazo.obs.andriod.batterystats2.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.dormera.battery.TestSupport;
import com.dormera.battery.application.OBS;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsageStatsCounterTest {

	private static final long MINUTE = 60 * 1000L;

	private void install(String packageName, int uid) {
		TestSupport.installApp(OBS.getInstance(), packageName, null, uid);
	}

	private void used(String packageName, long first, long last, long foreground) {
		TestSupport.usedInForeground(OBS.getInstance(), packageName, first, last, foreground);
	}

	@Test
	public void sharesFollowForegroundTimeSinceBootPerUid() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
		long now = System.currentTimeMillis();
		long boot = now - SystemClock.elapsedRealtime();
		install("com.example.video", 10001);
		install("com.example.video.helper", 10001);
		install("com.example.chat", 10002);
		used("com.example.video", boot + 10 * MINUTE, boot + 60 * MINUTE, 30 * MINUTE);
		used("com.example.video.helper", boot + 70 * MINUTE, boot + 80 * MINUTE, 10 * MINUTE);
		// Half of this bucket lies before boot, so half its foreground time counts.
		used("com.example.chat", boot - 60 * MINUTE, boot + 60 * MINUTE, 20 * MINUTE);
		used("com.example.removed", boot, now, 50 * MINUTE);

		ICounterService counter = OBS.getInstance().getCounterService();
		byte[] raw = counter.getUidInfo(3, counter.getNoUidMask());
		UidInfo[] infos = (UidInfo[]) new ObjectInputStream(new ByteArrayInputStream(raw)).readObject();
		// The screens' own step: the share of each uid in the summed energy, then sort.
		double total = 0;
		for (UidInfo info : infos) {
			total += info.totalEnergy;
		}
		for (UidInfo info : infos) {
			info.percentage = info.totalEnergy / total * 100;
		}
		Arrays.sort(infos);

		// The wall clock runs on between this test and the counter, so boot moves by a few ms.
		assertEquals(2, infos.length);
		assertEquals(10001, infos[0].uid);
		assertEquals(80, infos[0].percentage, 0.01);
		assertEquals(10002, infos[1].uid);
		assertEquals(20, infos[1].percentage, 0.01);
		assertEquals(4, infos[0].totalEnergy / infos[1].totalEnergy, 0.001);
	}
}
