/*
 * Checks the start path and the tab bar. The splash must hand over to MainActivity, and each radio
 * button must select its page in the pager, with only that page's fragment view on screen.
 */
package com.dormera.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.dormera.battery.fragment.ChargeFragment;
import com.dormera.battery.fragment.ModeTabFragment;
import com.dormera.battery.fragment.RankFragment1;
import com.dormera.battery.fragment.RepairFragment;
import com.dormera.battery.fragment.SaveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's start: the splash opens the main screen, whose five radio buttons show the tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void splashOpensMainActivity() throws Exception {
		Intent next = TestSupport.screenAfterSplash();
		// A splash that opens nothing leaves next null, and this line then fails with a
		// NullPointerException rather than an assertion.
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void eachRadioButtonShowsItsTab() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.setup();
		MainActivity main = controller.get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager1);
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
		// Three parallel arrays: radios[i] must select page tabs[i], which holds fragments[i]. For
		// example, radio3 selects page 3, a ModeTabFragment.
		int[] radios = { R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio0 };
		int[] tabs = { 1, 2, 3, 4, 0 };
		Class<?>[] fragments = { ChargeFragment.class, RepairFragment.class,
				ModeTabFragment.class, RankFragment1.class, SaveFragment.class };
		for (int i = 0; i < radios.length; i++) {
			RadioButton radio = (RadioButton) main.findViewById(radios[i]);
			radio.performClick();
			// Lets the click's page change and fragment work run before the checks.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(radio.isChecked());
			assertEquals(tabs[i], pager.getCurrentItem());
			for (int page = 0; page < 5; page++) {
				Fragment fragment = adapter.getItem(page);
				// A view counts as on screen when any part of it lies within the window; every
				// page but the selected one must be wholly off it.
				boolean onScreen = fragment.getView().getGlobalVisibleRect(new Rect());
				if (page == tabs[i]) {
					assertEquals(fragments[i], fragment.getClass());
					assertTrue(onScreen);
				} else {
					assertFalse(onScreen);
				}
			}
		}
		// Closing the screen stops the Save tab's spinner, whose animation state is static.
		controller.pause().stop().destroy();
	}
}
