/*
 * Runs as a started service that owns one ScreenReceiver registration, made on the first start and
 * removed in onDestroy.
 */
package com.dormera.battery.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dormera.battery.receiver.ScreenReceiver;

/**
 * Keeps one ScreenReceiver registered for screen on, screen off and the battery broadcast. The
 * three go to the same receiver because it decides on the screen events by the charging state the
 * battery broadcast gave it; the sticky battery broadcast gives it that state at once.
 */
public class LockScreenService extends Service {

	private ScreenReceiver screenReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding gives no interface; the service works only when started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start of MainActivity starts this service again: register only on the first.
		if (screenReceiver == null) {
			screenReceiver = new ScreenReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_BATTERY_CHANGED);
			registerReceiver(screenReceiver, filter);
		}
		// START_STICKY has the system recreate the service after it is killed; the new instance
		// has no receiver yet, so it registers again.
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
			// Cleared together with the unregister, so a second unregister is never attempted.
			screenReceiver = null;
		}
		super.onDestroy();
	}
}
