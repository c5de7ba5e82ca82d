/*
 * Steps LeanMore's pager through its pages by index, checking each time that the page is current
 * and its title view can be found. Then it checks that tv_back and iv_back each finish the
 * activity.
 */
package com.dormera.battery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dormera.battery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The learn-more pager: its four tip pages and its two back controls. */
@RunWith(RobolectricTestRunner.class)
public class LeanMoreTest {

	@Test
	public void showsTheFourTipPagesAndBothBackControlsClose() {
		LeanMore leanMore = Robolectric.buildActivity(LeanMore.class).setup().get();
		ViewPager pager = (ViewPager) leanMore.findViewById(R.id.vp);
		assertEquals(4, pager.getAdapter().getCount());
		// The title ids are listed in page order, one for each of the adapter's pages.
		int[] titles = { R.id.tv_turn, R.id.tv_use, R.id.tv_reduce, R.id.tv_tricklechange };
		for (int page = 0; page < titles.length; page++) {
			pager.setCurrentItem(page);
			// Idling runs the work posted to the main thread, so the selected page is laid out
			// before its title is looked up.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(page, pager.getCurrentItem());
			assertNotNull("page " + page, leanMore.findViewById(titles[page]));
		}
		leanMore.findViewById(R.id.tv_back).performClick();
		assertTrue(leanMore.isFinishing());

		// A second instance is built because the first is already finishing after tv_back.
		LeanMore again = Robolectric.buildActivity(LeanMore.class).setup().get();
		again.findViewById(R.id.iv_back).performClick();
		assertTrue(again.isFinishing());
	}
}
