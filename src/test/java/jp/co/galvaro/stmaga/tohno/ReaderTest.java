package jp.co.galvaro.stmaga.tohno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import device.DisplaySurface;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

/** The reader's jobs, driven through Main as a user does, read off the display stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {
	static final int Y = 40;
	ActivityController<Main> controller;
	Main main;
	long downTime;

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts the reader at the saved page, with the given settings (key, value, ...). */
	Main start(int savedPage, String... settings) {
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
		return BitmapFactory.decodeResource(res, res.getIdentifier(name, "drawable", "jp.co.galvaro.stmaga.tohno")).getPixel(0, 0);
	}

	<T extends View> T view(int id) {
		return main.findViewById(id);
	}

	void touch(View target, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) downTime = now;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		if (target == null) main.dispatchTouchEvent(event);
		else target.dispatchTouchEvent(event);
	}

	void drag(float from, float to, int steps, long stepMillis) {
		touch(null, MotionEvent.ACTION_DOWN, from, Y);
		for (int i = 1; i <= steps; i++) {
			idle(stepMillis);
			touch(null, MotionEvent.ACTION_MOVE, from + (to - from) * i / steps, Y);
		}
		idle(stepMillis);
		touch(null, MotionEvent.ACTION_UP, to, Y);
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

	void doubleTap(float x, float y) {
		tap(x, y);
		idle(100);
		tap(x, y);
		idle(500);
	}

	void twoFingers(int action, float gap) {
		MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		properties[1].id = 1;
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		coords[0].x = 160 - gap / 2;
		coords[1].x = 160 + gap / 2;
		coords[0].y = coords[1].y = Y;
		main.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	void pinch(float from, float to) {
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
		RuntimeEnvironment.setQualifiers("+" + orientation);
		controller.configurationChange();
		idle(0);
	}

	/** Slides a seek bar by touch to the given share of its width and lets go. */
	void slide(int id, float share) {
		SeekBar bar = view(id);
		float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
		touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
	}

	String label() {
		return ((TextView) view(R.id.text_page)).getText().toString();
	}

	@Test
	public void opensAtTheSavedPageFittedAndCentred() {
		start(5);
		assertEquals(colourOf(5), centre());
		// 60x100 pages on the 320x420 surface: 252 wide from x 34, full height.
		assertEquals(Color.BLACK, pixel(33, 210));
		assertEquals(colourOf(5), pixel(34, 0));
		assertEquals(colourOf(5), pixel(285, 419));
		assertEquals(Color.BLACK, pixel(287, 210));
	}

	@Test
	public void theFirstPageSettingOpensAtPageOneAndSavesIt() {
		start(5, "first_page_mode", "first");
		assertEquals(colourOf(1), centre());
		assertEquals(1, page());
	}

	@Test
	public void dragsAndFlicksTurnByTheDirectionSettingAndShortDragsCancel() {
		start(5);
		slowDrag(60, 260);
		assertEquals(6, page());
		assertEquals(colourOf(6), centre());
		drag(260, 160, 4, 10);
		assertEquals(5, page());
		assertEquals(colourOf(5), centre());
		slowDrag(160, 180);
		assertEquals(5, page());
		assertEquals(colourOf(5), centre());

		start(5, "page_chenge_mode", "-1");
		slowDrag(60, 260);
		assertEquals(4, page());
		assertEquals(colourOf(4), centre());
	}

	@Test
	public void theEndOfTheBookStopsOrWraps() {
		start(33);
		slowDrag(60, 260);
		assertEquals(33, page());
		slowDrag(260, 60);
		assertEquals(32, page());
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(33, page());
		slowDrag(260, 60);
		assertEquals(32, page());

		start(33, "page_loop_mode", "loop");
		slowDrag(60, 260);
		assertEquals(1, page());
		assertEquals(colourOf(1), centre());
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(33, page());
	}

	@Test
	public void dPadTurnsPages() {
		start(5);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(6, page());
		assertEquals(colourOf(6), centre());
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(4, page());
		assertEquals(colourOf(4), centre());
	}

	@Test
	public void aSingleTapTogglesTheBars() {
		start(3);
		tap(160, Y);
		idle(500);
		assertEquals(View.VISIBLE, view(R.id.top_bar).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.bottom_bar).getVisibility());
		assertEquals("3 \uff0f 33", label());
		assertEquals(2, ((SeekBar) view(R.id.to_right_seekbar)).getProgress());
		tap(160, Y);
		idle(500);
		assertEquals(View.GONE, view(R.id.top_bar).getVisibility());
		assertEquals(View.GONE, view(R.id.bottom_bar).getVisibility());
	}

	@Test
	public void eachSeekBarJumpsToItsPageAndSavesItOnLettingGo() {
		start(1);
		tap(160, Y);
		idle(500);
		slide(R.id.to_right_seekbar, 1);
		assertEquals("33 \uff0f 33", label());
		assertEquals(33, page());
		assertEquals(colourOf(33), centre());
		assertEquals(View.VISIBLE, view(R.id.link_area).getVisibility());
		slide(R.id.to_right_seekbar, 0);
		assertEquals(1, page());

		rotate("land");
		tap(160, Y);
		idle(500);
		slide(R.id.to_right_land_seekbar, 0.1f);
		assertEquals(2, ((SeekBar) view(R.id.to_right_land_seekbar)).getProgress());
		assertEquals(3, page());
		assertEquals("4\u30fb3 \uff0f 33", label());

		rotate("port");
		start(1, "page_chenge_mode", "-1");
		tap(160, Y);
		idle(500);
		assertEquals(View.VISIBLE, view(R.id.to_left_seekbar).getVisibility());
		slide(R.id.to_left_seekbar, 1);
		assertEquals(1, page());
		slide(R.id.to_left_seekbar, 0);
		assertEquals(33, page());
		rotate("land");
		tap(160, Y);
		idle(500);
		slide(R.id.to_left_land_seekbar, 0.9f);
		assertEquals(18, ((SeekBar) view(R.id.to_left_land_seekbar)).getProgress());
		assertEquals(3, page());
		rotate("port");
	}

	@Test
	public void doubleTapsAndPinchesZoomAndDragsOrTheDPadPan() {
		start(5);
		doubleTap(5, Y);
		assertEquals(Color.BLACK, pixel(5, Y));
		doubleTap(160, 210);
		assertEquals(colourOf(5), pixel(5, Y));
		slowDrag(60, 300);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(5, page());
		// Kept inside the page: no black beside it (the edge pixels are filtered with the padding).
		assertEquals(colourOf(5), pixel(16, Y));
		assertEquals(colourOf(5), pixel(303, Y));
		doubleTap(160, 210);
		assertEquals(Color.BLACK, pixel(5, Y));

		pinch(100, 300);
		assertEquals(colourOf(5), pixel(5, Y));
		pinch(300, 40);
		assertEquals(Color.BLACK, pixel(5, Y));
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(6, page());
	}

	@Test
	public void theZoomWindowIsClampedToThePage() {
		start(5);
		// 60x100 pages on the 320x420 surface: the zoom bitmap is 76x100, the page from x 8 to 68.
		PageView.MagPage zoom = ((PageView) view(R.id.page_canvas)).new MagPage(5);
		zoom.setPointXY(160, 210);
		zoom.set_srcWH_at_pinti();
		zoom.pintiDraw(-1000);
		assertEquals(new Rect(28, 37, 48, 63), zoom.src_);
		zoom.ZoomMove(-1000, -1000);
		assertEquals(new Rect(8, 0, 28, 26), zoom.src_);
		zoom.ZoomMove(2000, 2000);
		assertEquals(new Rect(48, 74, 68, 100), zoom.src_);
		zoom.pintiDraw(1000);
		assertEquals(new Rect(0, 0, 76, 100), zoom.src_);
		assertEquals(true, zoom.cheakTapEnd());
	}

	@Test
	public void theLinkAreaOpensOnItsPagesWithItsButtons() {
		start(3);
		assertEquals(View.GONE, view(R.id.link_area).getVisibility());
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(View.VISIBLE, view(R.id.link_area).getVisibility());
		TextView web1 = view(R.id.web1_button);
		assertEquals("案内", web1.getText().toString());
		web1.performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.com/tohno/", browser.getDataString());
		assertEquals(View.GONE, view(R.id.web4_button).getVisibility());
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) view(R.id.web_area1)).getOrientation());
		assertEquals(View.GONE, view(R.id.dummy).getVisibility());

		rotate("land");
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) view(R.id.web_area2)).getOrientation());
		assertEquals(View.VISIBLE, view(R.id.dummy).getVisibility());
		view(R.id.linkarea_close_button).performClick();
		assertEquals(View.GONE, view(R.id.link_area).getVisibility());
		rotate("port");
	}

	@Test
	public void landscapeShowsSpreadsOnTheSideThatBackGives() {
		start(4);
		rotate("land");
		// The spread 3-4 on the 470x270 surface: 340 wide from x 65; page 3 on the right (right-bound).
		assertEquals(colourOf(4), pixel(120, 135));
		assertEquals(colourOf(3), pixel(350, 135));
		assertEquals(Color.BLACK, pixel(60, 135));
		assertEquals(View.VISIBLE, view(R.id.to_right_land_seekbar).getVisibility());
		assertEquals(View.GONE, view(R.id.to_right_seekbar).getVisibility());
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(2, page());
		assertEquals(colourOf(2), pixel(350, 135));
		assertEquals(Color.BLACK, pixel(120, 135));
		tap(160, Y);
		idle(500);
		assertEquals("2 \uff0f 33", label());
		rotate("port");
		assertEquals(colourOf(2), centre());
		assertEquals(Color.BLACK, pixel(20, 210));
		assertNotEquals(View.VISIBLE, view(R.id.to_right_land_seekbar).getVisibility());
	}
}
