/*
 * Estimates each app's energy since boot from its foreground time. getUidInfo queries usage
 * buckets from boot to now and lets foregroundSeconds clip each bucket to that window. It converts
 * the seconds to joules at a fixed draw and merges packages that share a uid. The result is
 * serialised as a UidInfo array.
 */
package vn.brilazo.obs.andriod.batterystats2.service;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The counter the app runs itself, from the usage statistics it may read: an app's energy is
 * the time it spent in the foreground times the draw of a lit screen and a busy CPU, summed per
 * uid. Needs usage access; without it the statistics are empty and the result is null.
 */
public class UsageStatsCounter implements ICounterService {

	/** Estimated draw, in watts, of a phone with its screen on and an app running. */
	private static final double FOREGROUND_WATTS = 1.0;

	private final Context context;

	public UsageStatsCounter(Context context) {
		this.context = context;
	}

	/** Nothing is left out. */
	@Override
	public int getNoUidMask() {
		return 0;
	}

	/** The energy since boot: the callers ask for statType 3 with getNoUidMask. */
	@Override
	public byte[] getUidInfo(int statType, int ignoreMask) {
		long now = System.currentTimeMillis();
		// Boot time in wall-clock millis, found as now minus time since boot. One hour after boot,
		// begin is now - 3600000.
		long begin = now - SystemClock.elapsedRealtime();
		UsageStatsManager usm = (UsageStatsManager) context
				.getSystemService(Context.USAGE_STATS_SERVICE);
		// INTERVAL_BEST lets the system pick the bucket sizes, and buckets may start before boot,
		// hence the clipping.
		List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, begin, now);
		PackageManager pm = context.getPackageManager();
		// Keyed by uid so apps that share a uid are summed. The LinkedHashMap keeps first-seen
		// order in the output.
		Map<Integer, UidInfo> byUid = new LinkedHashMap<Integer, UidInfo>();
		for (UsageStats s : stats) {
			double seconds = foregroundSeconds(s, begin, now);
			// Packages with no foreground time inside the window get no entry.
			if (seconds <= 0) {
				continue;
			}
			int uid;
			try {
				// Packages no longer installed but still in the statistics throw here and are
				// dropped.
				uid = pm.getApplicationInfo(s.getPackageName(), 0).uid;
			} catch (PackageManager.NameNotFoundException e) {
				continue;
			}
			UidInfo info = byUid.get(uid);
			if (info == null) {
				info = new UidInfo();
				info.uid = uid;
				byUid.put(uid, info);
			}
			// At 1 W, seconds equal joules, so 600 s of foreground use adds 600 J.
			info.totalEnergy += seconds * FOREGROUND_WATTS;
		}
		if (byUid.isEmpty()) {
			// With no usable bucket, as happens without usage access, the result is null, which is
			// the interface's no-data answer.
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(byUid.values().toArray(new UidInfo[byUid.size()]));
			// Closing flushes the object stream's buffer into the byte stream before the bytes are
			// copied out.
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			// A serialisation failure also gives null.
			return null;
		}
	}

	/**
	 * The foreground time of a statistics bucket inside [begin, end], in seconds. A bucket that
	 * reaches outside the window counts in proportion to its part inside it.
	 */
	private static double foregroundSeconds(UsageStats s, long begin, long end) {
		long first = s.getFirstTimeStamp();
		long last = s.getLastTimeStamp();
		// The overlap of the bucket with the window; zero or a negative value means they do not
		// meet.
		long inside = Math.min(last, end) - Math.max(first, begin);
		if (inside <= 0) {
			return 0;
		}
		double millis = s.getTotalTimeInForeground();
		// Scaled only when part of the bucket lies outside the window. For example, 2 h of
		// foreground time in a 10 h bucket with 5 h inside counts as 1 h, which is 3600 s.
		if (last - first > inside) {
			millis = millis * inside / (last - first);
		}
		return millis / 1000;
	}
}
