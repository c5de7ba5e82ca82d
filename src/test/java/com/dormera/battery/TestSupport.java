package com.dormera.battery;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.util.List;

public class TestSupport {

	/**
	 * Delivers a broadcast to the receivers the manifest declares for its action, a new instance
	 * each, on the main thread, as Android does. (This Robolectric setup reads the manifest from
	 * the resource package, and it registers no manifest receivers for sendBroadcast.) Returns
	 * how many receivers got it.
	 */
	public static int deliverToManifestReceivers(Context context, Intent intent) throws Exception {
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		for (ResolveInfo info : receivers) {
			BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(info.activityInfo.name)
					.getDeclaredConstructor().newInstance();
			receiver.onReceive(context, intent);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return receivers.size();
	}
}
