/*
 * Exercises IgnoreListActivity and IgnoreAddListActivity together. Adding apps on the add screen
 * updates the ignore database and, through a broadcast, the list screen's rows and count. Removing
 * an app on the list screen does the reverse. Both screens load their rows off the main thread, so
 * every check waits on a progress view, a label or the count text. The second test checks that the
 * list's rows change only when the loaded result reaches the main thread, not as soon as the
 * database changes.
 */
package com.dormera.battery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormera.battery.R;
import com.dormera.battery.TestSupport;
import com.dormera.battery.dao.IgnoreListDBDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IgnoreListActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The app names the screen's list shows, top down. */
	private List<String> shown(Activity screen, int listId) {
		// Only child views are read, so just the rows currently laid out count. listRow(list, 0)
		// is called before they are read.
		ListView list = (ListView) screen.findViewById(listId);
		TestSupport.listRow(list, 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_ignore_item)).getText().toString());
		}
		return names;
	}

	/** Taps the row's button (Add or Remove) of the app with this name. */
	private View tapButtonOf(Activity screen, int listId, String name) {
		ListView list = (ListView) screen.findViewById(listId);
		// The child index is the name's position among the shown rows. A name not shown gives -1,
		// getChildAt returns null, and the click fails with a NullPointerException.
		View row = list.getChildAt(shown(screen, listId).indexOf(name));
		row.findViewById(R.id.bt_ignore_item).performClick();
		return row;
	}

	private IgnoreAddListActivity openAddScreen(IgnoreListActivity list) throws Exception {
		list.findViewById(R.id.iv_add_ignore_list).performClick();
		// The add screen is built from the intent the list screen started, not from a new one.
		IgnoreAddListActivity add = Robolectric
				.buildActivity(IgnoreAddListActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// The add screen's loading bar turning invisible marks its app list as loaded.
		TestSupport.await(() -> add.findViewById(R.id.ll_probar).getVisibility() == View.INVISIBLE);
		return add;
	}

	private void awaitCount(IgnoreListActivity list, String count) throws Exception {
		TextView shownCount = (TextView) list.findViewById(R.id.tv_ignore_list_count);
		TestSupport.await(() -> shownCount.getText().toString().equals(count));
	}

	@Test
	public void appsAddedOnTheAddScreenAreListedNewestFirstAndCanBeRemoved() throws Exception {
		TestSupport.installUserApp(app, "com.example.mail", "Mail");
		TestSupport.installUserApp(app, "com.example.maps", "Maps");
		TestSupport.installUserApp(app, "com.example.music", "Music");
		IgnoreListActivity list = Robolectric.buildActivity(IgnoreListActivity.class).setup().get();
		// tv_info becoming visible shows that the empty list has finished loading.
		TestSupport.await(() -> list.findViewById(R.id.tv_info).getVisibility() == View.VISIBLE);

		IgnoreAddListActivity add = openAddScreen(list);
		String self = app.getString(R.string.app_name);
		// Before anything is ignored, every user app is offered, this app included.
		assertEquals(Arrays.asList(self, "Mail", "Maps", "Music"), shown(add, R.id.lv_add_ignore_list));
		View row = tapButtonOf(add, R.id.lv_add_ignore_list, "Maps");
		// The tapped row gains its "added" label at once. The list screen's count updates later,
		// so it is awaited.
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_ignore_item_added).getVisibility());
		awaitCount(list, "1");
		tapButtonOf(add, R.id.lv_add_ignore_list, "Mail");
		awaitCount(list, "2");
		assertEquals(View.GONE, list.findViewById(R.id.tv_info).getVisibility());
		// Mail, added second, is listed first.
		assertEquals(Arrays.asList("Mail", "Maps"), shown(list, R.id.lv_ignore_list));

		tapButtonOf(list, R.id.lv_ignore_list, "Maps");
		awaitCount(list, "1");
		assertEquals(Arrays.asList("Mail"), shown(list, R.id.lv_ignore_list));
		// The database now holds only the remaining package.
		assertEquals(Arrays.asList("com.example.mail"), new IgnoreListDBDao(app).findAll());

		// The add screen, opened again, leaves out what is ignored.
		assertEquals(Arrays.asList(self, "Maps", "Music"), shown(openAddScreen(list), R.id.lv_add_ignore_list));
	}

	@Test
	public void aReloadShowsItsRowsOnlyOnceTheListIsTold() throws Exception {
		TestSupport.installUserApp(app, "com.example.mail", "Mail");
		TestSupport.installUserApp(app, "com.example.maps", "Maps");
		IgnoreListDBDao dao = new IgnoreListDBDao(app);
		dao.add("com.example.mail");
		IgnoreListActivity list = Robolectric.buildActivity(IgnoreListActivity.class).setup().get();
		awaitCount(list, "1");
		// Maps is added straight through the DAO, so only the broadcast tells the list screen to
		// reload.
		dao.add("com.example.maps");
		// What the add screen sends; the reload's result waits in the main thread's queue.
		app.sendBroadcast(new Intent("com.dormera.yaohao.ignore"));
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Only the broadcast's delivery runs: a result the loader posts meanwhile stays queued.
		main.runOneTask();
		long deadline = System.currentTimeMillis() + 15000;
		// Polls for up to 15 seconds, sleeping 10 ms at a time, until the loader's thread posts
		// its result to the main queue.
		while (main.isIdle() && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		assertFalse("the reload posts its result", main.isIdle());
		// A layout before then (a scroll, say) still shows the rows the list was told of.
		list.findViewById(R.id.lv_ignore_list).requestLayout();
		assertEquals(Arrays.asList("Mail"), shown(list, R.id.lv_ignore_list));
		// Waiting for the count lets the queued result run. Maps, the newer entry, then comes
		// first.
		awaitCount(list, "2");
		assertEquals(Arrays.asList("Maps", "Mail"), shown(list, R.id.lv_ignore_list));
	}
}
