/*
 * Base class for the reader tests. start saves a page and settings and launches Main, the gesture
 * helpers feed it synthetic touches and keys, and results are read back as the saved page number
 * and pixels of the page canvas's shadow bitmap. Gestures advance the main looper between events,
 * so speed and double-tap timing see real gaps. downTime links each MotionEvent to its gesture's
 * ACTION_DOWN, so every gesture must begin with a touch carrying ACTION_DOWN.
 */
package jp.co.galvaro.stmaga.tohno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import device.DisplaySurface;
import java.time.Duration;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

/** Drives the reader as a user does and reads what its surface shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class Reader {
	static final int Y = 40;
	ActivityController<Main> controller;
	Main main;
	long downTime;
	Intent request;

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts the reader at the saved page, with the given settings (key, value, ...). */
	Main start(int savedPage, String... settings) {
		// Settings come as key, value pairs and are committed synchronously before Main is built,
		// so Main reads them as it starts.
		SharedPreferences.Editor editor = prefs().edit().putInt("currentpage", savedPage);
		for (int i = 0; i < settings.length; i += 2) editor.putString(settings[i], settings[i + 1]);
		editor.commit();
		controller = Robolectric.buildActivity(Main.class).setup();
		return main = controller.get();
	}

	int page() {
		return new DefaultPreferences(main).getPageNo();
	}

	Bitmap surface() {
		return ((DisplaySurface) Shadow.extract(main.findViewById(R.id.page_canvas))).getBitmap();
	}

	int pixel(int x, int y) {
		return surface().getPixel(x, y);
	}

	int centre() {
		return pixel(surface().getWidth() / 2, surface().getHeight() / 2);
	}

	static int colourOf(int page) {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String name = res.getStringArray(R.array.filename)[page - 1];
		// The tests compare the canvas with pixel 0,0 of the page's drawable, which is named by
		// entry page - 1 of the filename array.
		return BitmapFactory.decodeResource(res, res.getIdentifier(name, "drawable", "jp.co.galvaro.stmaga.tohno")).getPixel(0, 0);
	}

	<T extends View> T view(int id) {
		return main.findViewById(id);
	}

	void touch(View target, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Each event of a gesture carries the gesture's down time, and a null target sends the
		// event through Main.
		if (action == MotionEvent.ACTION_DOWN) downTime = now;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		if (target == null) main.dispatchTouchEvent(event);
		else target.dispatchTouchEvent(event);
	}

	void drag(float from, float to, int steps, long stepMillis) {
		touch(null, MotionEvent.ACTION_DOWN, from, Y);
		for (int i = 1; i <= steps; i++) {
			idle(stepMillis);
			// Moves are evenly spaced and the gesture lasts (steps + 1) * stepMillis, so slowDrag
			// takes 11 * 100 = 1100 ms and drag(260, 160, 4, 10) only 50 ms.
			touch(null, MotionEvent.ACTION_MOVE, from + (to - from) * i / steps, Y);
		}
		idle(stepMillis);
		touch(null, MotionEvent.ACTION_UP, to, Y);
		// Lets posted work run before the caller reads the result.
		idle(500);
	}

	void slowDrag(float from, float to) {
		drag(from, to, 10, 100);
	}

	void tap(float x, float y) {
		touch(null, MotionEvent.ACTION_DOWN, x, y);
		idle(50);
		touch(null, MotionEvent.ACTION_UP, x, y);
	}

	/** A tap on the page that the reader takes as a single tap, once the double-tap time is past. */
	void singleTap() {
		tap(160, Y);
		idle(500);
	}

	void doubleTap(float x, float y) {
		tap(x, y);
		idle(100);
		tap(x, y);
		idle(500);
	}

	void twoFingers(int action, float gap) {
		MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		// Pointer 1 gets id 1 and pointer 0 keeps the default id; both sit on row Y, gap apart
		// around x 160.
		properties[1].id = 1;
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		coords[0].x = 160 - gap / 2;
		coords[1].x = 160 + gap / 2;
		coords[0].y = coords[1].y = Y;
		// Uses downTime from the preceding single-finger down.
		main.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	void pinch(float from, float to) {
		// The first finger lands where pointer 0 of twoFingers sits, so the pinch starts without a
		// jump.
		touch(null, MotionEvent.ACTION_DOWN, 160 - from / 2, Y);
		twoFingers(MotionEvent.ACTION_POINTER_2_DOWN, from);
		for (int i = 1; i <= 4; i++) twoFingers(MotionEvent.ACTION_MOVE, from + (to - from) * i / 4);
		twoFingers(MotionEvent.ACTION_POINTER_2_UP, to);
		touch(null, MotionEvent.ACTION_UP, 160 - to / 2, Y);
		idle(500);
	}

	void key(int keyCode) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	void rotate(String orientation) {
		// The plus sign adds the qualifier to the current ones. configurationChange then hands the
		// new configuration to Main, and idle(0) runs what it posts.
		RuntimeEnvironment.setQualifiers("+" + orientation);
		controller.configurationChange();
		idle(0);
	}

	/** Slides a seek bar by touch to the given share of its width and lets go. */
	void slide(int id, float share) {
		SeekBar bar = view(id);
		// Maps share 0 to the left end and share 1 to the right end of the track between the
		// paddings.
		float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
		touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
	}

	String label() {
		return ((TextView) view(R.id.text_page)).getText().toString();
	}

	/** Opens a screen by its button on the bars, the reader stopping behind it. */
	<T extends Activity> T open(int button, Class<T> screen) {
		singleTap();
		view(button).performClick();
		// The request is kept so back() can answer it.
		request = shadowOf(main).getNextStartedActivityForResult().intent;
		controller.pause().stop();
		return Robolectric.buildActivity(screen, request).setup().get();
	}

	/** Back in the reader from the screen it opened. */
	void back() {
		// The order is restart, result, then resume, so the result arrives before the reader
		// resumes, as on the platform.
		controller.restart();
		shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
		controller.resume();
		idle(0);
	}
}
