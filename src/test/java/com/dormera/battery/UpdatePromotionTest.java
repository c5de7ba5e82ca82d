/*
 * Starts one HTTP server process for the whole class. Before each test it routes the app's plain
 * HTTP through that server by JVM proxy properties, then opens MainActivity and waits on its
 * background work with TestSupport.await. Each test starts from a launch count of 1 and an
 * interstitial interval of 0, so the dialog and the 45 s interval seen afterwards come from the
 * server's answer.
 */
package com.dormera.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dormera.battery.activity.MyConfig;
import com.garnorio.material.dialog.LAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The main screen's ping, answered by the stand-in server stubs/ping/PingServer.java (run as its
 * own program on a free loopback port) through the JVM's standard proxy settings: the update
 * dialog on an even launch count, the promotion 15 s later, and the interstitial timer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromotionTest {

	/**
	 * Shared by all tests in the class; started once and destroyed after the last.
	 */
	private static Process server;
	private static String port;

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;

	@BeforeClass
	public static void startServer() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Runs the server source with the JDK's own java launcher. Argument 0 asks for any free
		// port, and stderr is merged so the one reader sees all output.
		server = new ProcessBuilder(java, "stubs/ping/PingServer.java", "0").redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		// Reads the first line on another thread so get can give up after 30 s instead of blocking
		// on a silent server; a read error yields null.
		String line = CompletableFuture.supplyAsync(() -> {
			try {
				return out.readLine();
			} catch (Exception e) {
				return null;
			}
		}).get(30, TimeUnit.SECONDS);
		// The port is the text after the last colon of that line; a null line throws here and
		// fails the whole class.
		port = line.substring(line.lastIndexOf(':') + 1);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.destroy();
		server.waitFor(10, TimeUnit.SECONDS);
	}

	@Before
	public void pointPingAtServer() {
		// http.proxyHost and http.proxyPort send every HttpURLConnection in this JVM for an http
		// URL to the server, whatever host it names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		// One launch before this one: this is the second, an even count.
		app.getSharedPreferences("countName", Context.MODE_PRIVATE).edit().putInt("key_record", 1).commit();
	}

	@After
	public void closeScreen() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// A test may have destroyed the screen already; this check keeps it from being destroyed
		// twice.
		if (!controller.get().isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/** Opens the main screen and waits for the dialog the ping's answer shows (it waits 2 s first). */
	private LAlertDialog updateDialog() throws InterruptedException {
		// Reset before each screen so the 45 s value checked later can only come from the answer.
		MyConfig.big_ad_interval = 0;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof LAlertDialog);
		LAlertDialog dialog = (LAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.update_dialog_title), text(dialog, R.id.alertTitle));
		assertEquals(app.getString(R.string.update_dialog_msg), text(dialog, R.id.message));
		return dialog;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void updateThenPromotionOfAnAppNotInstalled() throws Exception {
		LAlertDialog update = updateDialog();
		// The interval comes from the answer; the timer's first tick asks for an interstitial at
		// once, and the AdMob stand-in has none to show.
		assertEquals(45 * 1000, MyConfig.big_ad_interval);
		TestSupport.await(() -> ShadowLog.getLogsForTag("InterstitialAd").stream()
				.anyMatch(log -> log.msg.contains("ca-app-pub-0000000000000000/0000000000")));
		// The update dialog stays up while the timer works.
		assertTrue(update.isShowing());

		// button1 is the positive button: it closes the dialog and starts an ACTION_VIEW intent.
		update.findViewById(R.id.button1).performClick();
		assertFalse(update.isShowing());
		MainActivity main = controller.get();
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

		// Advances the looper clock 15 s so the delayed promotion dialog is shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		LAlertDialog promotion = (LAlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(promotion.isShowing());
		assertEquals("Tidy Files", text(promotion, R.id.alertTitle));
		assertEquals("Find and remove large old files in one tap.", text(promotion, R.id.message));
		promotion.findViewById(R.id.button1).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("market://details?id=com.example.tidyfiles", open.getDataString());
	}

	@Test
	public void noPromotionWhenThePromotedAppIsInstalled() throws Exception {
		// With the promoted package installed, the step 15 s later shows nothing new.
		TestSupport.installUserApp(app, "com.example.tidyfiles", "Tidy Files");
		LAlertDialog update = updateDialog();
		// button2 closes the dialog and starts nothing.
		update.findViewById(R.id.button2).performClick();
		assertFalse(update.isShowing());
		assertNull(shadowOf(controller.get()).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		// The same object, so no later dialog was created.
		assertTrue(ShadowDialog.getLatestDialog() == update);
	}

	@Test
	public void closingTheScreenStopsTheInterstitialTimer() throws Exception {
		// java.util.Timer names its threads Timer-N. The threads seen before the screen opens are
		// set aside, so only the screen's own timer is left.
		Set<Thread> before = timerThreads();
		updateDialog();
		Set<Thread> timers = timerThreads().stream().filter(t -> !before.contains(t)).collect(Collectors.toSet());
		assertEquals(1, timers.size());
		controller.pause().stop().destroy();
		// Cancelling a Timer lets its thread end, so this passes only once destroying the screen
		// has stopped it, within the 15 s of await.
		TestSupport.await(() -> timers.stream().noneMatch(Thread::isAlive));
	}

	private static Set<Thread> timerThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-"))
				.collect(Collectors.toSet());
	}
}
