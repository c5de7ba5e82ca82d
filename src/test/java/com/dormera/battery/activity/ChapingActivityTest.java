/*
 * Builds ChapingActivity through its full setup and expects it to be finishing at once when no ad
 * is filled.
 */
package com.dormera.battery.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad screen: the ad network has no ad to give, so the screen closes by itself. */
@RunWith(RobolectricTestRunner.class)
public class ChapingActivityTest {

	@Test
	public void closesItselfWhenNoAdIsFilled() {
		// setup() runs create, start and resume, so the finish must happen within those.
		ChapingActivity activity = Robolectric.buildActivity(ChapingActivity.class).setup().get();
		assertTrue(activity.isFinishing());
	}
}
