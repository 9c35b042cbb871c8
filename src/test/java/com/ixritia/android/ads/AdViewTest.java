/*
 * Runs AdView in Japan against a local HTTP ad server that is started before each test and stopped
 * after it. AdView's timers use real time, so waitFor sleeps and advances the main looper in step,
 * and drawn renders the view so its pixels can be checked. The tests follow the standard ad in
 * Main, the banner in the sample screen, and the hidden view retrying when there is no ad or no
 * server.
 */
package com.ixritia.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import jp.co.galvaro.stmaga.tohno.Main;
import jp.co.galvaro.stmaga.tohno.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The in-source AdView against the stand-in ad server, in Japan; its timers run on real seconds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ja-rJP")
public class AdViewTest {
	/**
	 * A test that stops the server itself sets this to null so stopServer skips it; a test may
	 * also replace it with a new server.
	 */
	HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = AdServer.start();
	}

	@After
	public void stopServer() {
		if (server != null) server.stop(0);
	}

	/** Lets the real timer tick and the main looper run, in step, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 100 rounds of 100 ms, about ten seconds of real and looper time, run before the
		// final check fails.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Renders at the view's laid-out size, so the view must already have been through layout.
	 */
	static Bitmap drawn(AdView ad) {
		Bitmap bitmap = Bitmap.createBitmap(ad.getWidth(), ad.getHeight(), Bitmap.Config.ARGB_8888);
		ad.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Counts the pixels of the white text, anti-aliased, on the dark green. */
	static int textPixels(Bitmap bitmap, int left, int top, int right, int bottom) {
		int count = 0;
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				// Red above 200 marks text. The base 0x1b5e20 has red 0x1b, so only near-white
				// pixels count, and the orange icon lies left of every region checked.
				if (Color.red(bitmap.getPixel(x, y)) > 200) count++;
			}
		}
		return count;
	}

	@Test
	public void mainShowsTheStandardAdAndATapOpensItsPage() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ViewGroup adArea = main.findViewById(R.id.ad_area);
		// Relies on the layout putting the AdView second in the ad area.
		AdView ad = (AdView) adArea.getChildAt(1);
		waitFor(() -> ad.getVisibility() == View.VISIBLE);

		// 320x48: the icon at 3,5, two rows of white text, the logo at the bottom right, the base
		// colour under them and rounded corners.
		Bitmap shown = drawn(ad);
		assertEquals(320, shown.getWidth());
		assertEquals(48, shown.getHeight());
		assertEquals(Color.rgb(0xff, 0x98, 0x00), shown.getPixel(22, 24));
		assertEquals(Color.WHITE, shown.getPixel(305, 39));
		assertEquals(Color.rgb(0x1b, 0x5e, 0x20), shown.getPixel(200, 30));
		assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
		// Row 1 fills x 44 to 290, while row 2 has text up to x 150 and none from 160 on, so the
		// second row is shorter.
		assertTrue(textPixels(shown, 44, 8, 290, 24) > 50);
		assertTrue(textPixels(shown, 44, 26, 150, 42) > 50);
		assertEquals(0, textPixels(shown, 160, 26, 290, 32));

		// lastHeaders holds the headers of the latest request the server received.
		assertEquals("Android", AdServer.lastHeaders.getFirst("yichaadv-sys"));
		assertEquals("jp.co.galvaro.stmaga.tohno", AdServer.lastHeaders.getFirst("yichaadv-appid"));
		assertEquals(Build.MODEL, AdServer.lastHeaders.getFirst("yichaadv-model"));
		assertEquals("1.0.1", AdServer.lastHeaders.getFirst("yichaadv-sdkver"));
		assertEquals(DeviceidInfo.getDeviceId(), AdServer.lastHeaders.getFirst("yichaadv-uid"));

		tap(ad);
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.example.com/tour/", page.getDataString());
		assertTrue(page.hasCategory(Intent.CATEGORY_BROWSABLE));

		// The tap asks for the page off the main thread: a server that never answers holds up nothing.
		server.stop(0);
		server = null;
		// Port 80 on loopback is held open with a backlog of 1 and never accepted from; only the
		// time taken to dispatch the tap is measured.
		try (ServerSocket silent = new ServerSocket(80, 1, InetAddress.getLoopbackAddress())) {
			long start = System.currentTimeMillis();
			tap(ad);
			assertTrue(System.currentTimeMillis() - start < 1000);
		}
	}

	static void tap(AdView ad) {
		long now = SystemClock.uptimeMillis();
		// These tests use a lone ACTION_DOWN at 100,20 as a tap.
		ad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
	}

	@Test
	public void theSampleScreenShowsTheBannerForItsSid() throws Exception {
		CopyOfYichaAd2 sample = Robolectric.buildActivity(CopyOfYichaAd2.class).setup().get();
		AdView ad = sample.findViewById(com.google.ads.R.id.ad1view);
		waitFor(() -> ad.getVisibility() == View.VISIBLE);
		Bitmap shown = drawn(ad);
		// Opposite corners both show the base colour, which fills the whole view around the
		// centred banner.
		assertEquals(Color.rgb(0xad, 0x14, 0x57), shown.getPixel(1, 1));
		assertEquals(Color.rgb(0xad, 0x14, 0x57), shown.getPixel(318, 46));
	}

	@Test
	public void withNoAdOrNoServerItStaysHiddenAndTriesAgain() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Built in code with no attributes and started with AdStart before it is added to the
		// layout.
		AdView unknown = new AdView(activity, null);
		unknown.AdStart("00000000000");
		activity.setContentView(unknown);
		// The get-ad fault counter turns non-null once a get-ad request has failed, and the view
		// stays invisible.
		waitFor(() -> unknown.request_getad_fault_counter != null);
		assertEquals(View.INVISIBLE, unknown.getVisibility());
		// A tap before any ad has no page to ask for, and fails on no thread.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> failures = new CopyOnWriteArrayList<>();
		// Exceptions on any thread are collected, so one thrown off the main thread after the tap
		// shows up in the list; the previous handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
		try {
			tap(unknown);
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals(List.of(), failures);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// After lastHeaders is cleared and the looper moves 30 seconds on, a non-null value proves
		// that a fresh request reached the server.
		AdServer.lastHeaders = null;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		waitFor(() -> AdServer.lastHeaders != null);
		assertEquals(View.INVISIBLE, unknown.getVisibility());

		server.stop(0);
		AdView known = new AdView(activity, null);
		known.AdStart("20000000001");
		activity.setContentView(known);
		// With the server down, both connect-error counters get set. After the restart and 180
		// looper seconds, a retry brings the ad up.
		waitFor(() -> known.request_connect_error_counter != null && known.display_connect_error_counter != null);
		assertEquals(View.INVISIBLE, known.getVisibility());
		server = AdServer.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
		waitFor(() -> known.getVisibility() == View.VISIBLE);
		assertNotNull(drawn(known));
	}
}
