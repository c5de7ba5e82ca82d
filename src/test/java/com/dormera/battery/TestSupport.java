package com.dormera.battery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dormera.battery.activity.StartActivity1;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Steps the tests and the start driver share. */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Creates the launcher activity as Android does and returns the intent of the screen it opens
	 * once its splash has passed (its timer is a real thread: waits up to 5 s), or null.
	 */
	public static Intent screenAfterSplash() throws InterruptedException {
		StartActivity1 splash = Robolectric.buildActivity(StartActivity1.class).setup().get();
		ShadowActivity shadow = shadowOf(splash);
		long deadline = System.currentTimeMillis() + 5000;
		Intent next = shadow.getNextStartedActivity();
		while (next == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadow.getNextStartedActivity();
		}
		return next;
	}
}
