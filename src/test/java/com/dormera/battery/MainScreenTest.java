/*
 * Drives MainActivity through Robolectric's controller and reads its effects from shadows: toasts,
 * started activities and the broadcasts the application sent. Each test destroys its screen at the
 * end. The nested provider plays a launcher's favorites table, so the shortcut test can see a
 * start that finds its shortcut already present.
 */
package com.dormera.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.dormera.battery.activity.DeepCleanActivity;
import com.melvavio.utils.SharedPreferencesConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen: back key, tab flags on resume, the launcher shortcut to the deep clean. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends both halves of a key press, down then up, so the screen reacts whichever of the two it
	 * handles.
	 */
	private static void pressBack(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceWithinFiveSecondsGoesHome() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();

		// First press: only the warning toast appears, and nothing is started.
		pressBack(main);
		assertEquals(app.getString(R.string.back_again), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// A second press after the 5 s window only warns again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// Clears the recorded toasts so the next check sees only the second press's toast.
		ShadowToast.reset();
		pressBack(main);
		assertEquals(app.getString(R.string.back_again), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// The third press falls within 5 s of the second, so it starts the home screen
		// (ACTION_MAIN with CATEGORY_HOME), while the screen itself is not finished.
		pressBack(main);
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(main.isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void keysOtherThanBackAreLeftToTheSystem() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// dispatchKeyEvent returning false means the screen did not consume the key.
		assertFalse(controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		controller.pause().stop().destroy();
	}

	@Test
	public void chargeRepairAndRankFlagsSwitchTabOnResume() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager1);

		// Each flag is written to preferences, then pause and resume make the screen read it. The
		// screen must select the tab, check its radio and clear the flag: page 1 for charge, 2 for
		// repair, 4 for rank.
		SharedPreferencesConfig.SetCharge(app, true);
		controller.pause().resume();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(((RadioButton) main.findViewById(R.id.radio1)).isChecked());
		assertFalse(SharedPreferencesConfig.GetCharge(app));

		SharedPreferencesConfig.SetRepair(app, true);
		controller.pause().resume();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(((RadioButton) main.findViewById(R.id.radio2)).isChecked());
		assertFalse(SharedPreferencesConfig.GetRepair(app));

		SharedPreferencesConfig.SetRank(app, true);
		controller.pause().resume();
		assertEquals(4, pager.getCurrentItem());
		assertTrue(((RadioButton) main.findViewById(R.id.radio4)).isChecked());
		assertFalse(SharedPreferencesConfig.GetRank(app));

		// With no flag set the tab stays.
		controller.pause().resume();
		assertEquals(4, pager.getCurrentItem());
		controller.pause().stop().destroy();
	}

	@Test
	public void deepCleanShortcutIsAddedOnlyWhenTheLauncherHasNone() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The first start must send exactly one install-shortcut broadcast, checked field by field
		// below.
		List<Intent> requests = shortcutRequests();
		assertEquals(1, requests.size());
		Intent request = requests.get(0);
		assertEquals(app.getString(R.string.shortcutname), request.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The default here is true, so the assertion also fails when the extra is missing.
		assertFalse(request.getBooleanExtra("duplicate", true));
		Intent.ShortcutIconResource icon = request.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(app.getResources().getResourceName(R.drawable.shortcutname), icon.resourceName);
		Intent target = request.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(DeepCleanActivity.class.getName(), target.getComponent().getClassName());
		controller.pause().stop().destroy();

		// Once the launcher's favorites hold it, a later start adds none.
		Robolectric.setupContentProvider(LauncherFavorites.class, "com.android.launcher.settings");
		// Drops the first start's broadcast so the count below covers only the second start.
		shadowOf(app).clearBroadcastIntents();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(0, shortcutRequests().size());
		controller.pause().stop().destroy();
	}

	/**
	 * Picks, in send order, the broadcasts whose action is MainActivity.ACTION_INSTALL_SHORTCUT
	 * out of everything the application sent.
	 */
	private List<Intent> shortcutRequests() {
		List<Intent> requests = new ArrayList<Intent>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (MainActivity.ACTION_INSTALL_SHORTCUT.equals(intent.getAction())) {
				requests.add(intent);
			}
		}
		return requests;
	}

	/** A launcher's favorites table holding the app's shortcut. */
	public static class LauncherFavorites extends ContentProvider {

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
				String sortOrder) {
			MatrixCursor favorites = new MatrixCursor(new String[] { "_id", "title" });
			String title = getContext().getString(R.string.shortcutname);
			// Returns a row only for the exact selection title=? with the shortcut name as its
			// argument. Any other query gets an empty cursor, which reads as no shortcut.
			if ("title=?".equals(selection) && title.equals(selectionArgs[0])) {
				favorites.addRow(new Object[] { 1, title });
			}
			return favorites;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are accepted and ignored, so nothing the screen writes changes what query
			// returns.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
