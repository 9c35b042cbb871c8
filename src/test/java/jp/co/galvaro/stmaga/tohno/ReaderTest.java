/*
 * End-to-end checks of the reader on the 33-page book in the resources. They drive it through
 * Reader's gestures and read the page canvas and the saved page number. They cover opening,
 * turning by drag, flick and D-pad, the book's ends, bars and seek bars, zoom and pan, the link
 * area, landscape spreads and the ads shown outside Japan.
 */
package jp.co.galvaro.stmaga.tohno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import jp.co.nobot.libAdMaker.libAdMaker;
import org.junit.Test;

/** What the reader does, driven through Main as a user does, read off the display stand-in. */
public class ReaderTest extends Reader {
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
		// The first-page setting overrides saved page 5 and stores page 1.
		start(5, "first_page_mode", "first");
		assertEquals(colourOf(1), centre());
		assertEquals(1, page());
	}

	@Test
	public void dragsAndFlicksTurnByTheDirectionSettingAndShortDragsCancel() {
		start(5);
		// By default a slow 200 px drag to the right goes forward, a fast 100 px drag to the left
		// goes back, and a 20 px drag turns nothing.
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
		// Direction -1 reverses this, so the same drag goes back.
		slowDrag(60, 260);
		assertEquals(4, page());
		assertEquals(colourOf(4), centre());

		// A flick up the page picks no direction and keeps the page opened since the last turn.
		start(20);
		// The flick moves 2 px across and 200 px up in 20 ms.
		touch(null, MotionEvent.ACTION_DOWN, 160, 300);
		idle(10);
		touch(null, MotionEvent.ACTION_MOVE, 162, 200);
		idle(10);
		touch(null, MotionEvent.ACTION_UP, 162, 100);
		idle(500);
		assertEquals(20, page());
		assertEquals(colourOf(20), centre());
	}

	@Test
	public void theEndOfTheBookStopsOrWraps() {
		// With the default stop setting, page 33 stays put on a forward drag. After the back drag
		// to 32, the keys go 31, 32, 33 and then stay at 33.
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

		// With loop, forward from 33 wraps to 1 and D-pad left from 1 wraps back to 33.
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
		singleTap();
		assertEquals(View.VISIBLE, view(R.id.top_bar).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.bottom_bar).getVisibility());
		// The portrait bar's progress is page - 1, so page 3 shows 2.
		assertEquals("3 \uff0f 33", label());
		assertEquals(2, ((SeekBar) view(R.id.to_right_seekbar)).getProgress());
		singleTap();
		assertEquals(View.GONE, view(R.id.top_bar).getVisibility());
		assertEquals(View.GONE, view(R.id.bottom_bar).getVisibility());
	}

	@Test
	public void eachSeekBarJumpsToItsPageAndSavesItOnLettingGo() {
		start(1);
		singleTap();
		// The end of the to-right bar is page 33, where the link area shows.
		slide(R.id.to_right_seekbar, 1);
		assertEquals("33 \uff0f 33", label());
		assertEquals(33, page());
		assertEquals(colourOf(33), centre());
		assertEquals(View.VISIBLE, view(R.id.link_area).getVisibility());
		slide(R.id.to_right_seekbar, 0);
		assertEquals(1, page());

		rotate("land");
		singleTap();
		// Share 0.1 of the landscape bar lands on progress 2, the spread of pages 3 and 4, which
		// is saved as 3 and labelled 4・3.
		slide(R.id.to_right_land_seekbar, 0.1f);
		assertEquals(2, ((SeekBar) view(R.id.to_right_land_seekbar)).getProgress());
		assertEquals(3, page());
		assertEquals("4\u30fb3 \uff0f 33", label());

		rotate("port");
		start(1, "page_chenge_mode", "-1");
		singleTap();
		// With direction -1 the bars run the other way. The to-left bar shows, its right end is
		// page 1 and its left end page 33, and in landscape share 0.9 gives progress 18 and page
		// 3.
		assertEquals(View.VISIBLE, view(R.id.to_left_seekbar).getVisibility());
		slide(R.id.to_left_seekbar, 1);
		assertEquals(1, page());
		slide(R.id.to_left_seekbar, 0);
		assertEquals(33, page());
		rotate("land");
		singleTap();
		slide(R.id.to_left_land_seekbar, 0.9f);
		assertEquals(18, ((SeekBar) view(R.id.to_left_land_seekbar)).getProgress());
		assertEquals(3, page());
		rotate("port");
	}

	@Test
	public void doubleTapsAndPinchesZoomAndDragsOrTheDPadPan() {
		start(5);
		doubleTap(5, Y);
		// A double tap on the black margin at x 5 leaves it black, while one at the centre zooms
		// so that x 5 shows the page.
		assertEquals(Color.BLACK, pixel(5, Y));
		doubleTap(160, 210);
		assertEquals(colourOf(5), pixel(5, Y));
		slowDrag(60, 300);
		// While the page is zoomed, the drag and the D-pad pan instead of turning.
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(5, page());
		// Kept inside the page: no black beside it (the edge pixels are filtered with the padding).
		assertEquals(colourOf(5), pixel(16, Y));
		assertEquals(colourOf(5), pixel(303, Y));
		doubleTap(160, 210);
		assertEquals(Color.BLACK, pixel(5, Y));

		// Spreading two fingers from 100 to 300 zooms in, and pinching to 40 zooms back out.
		pinch(100, 300);
		assertEquals(colourOf(5), pixel(5, Y));
		pinch(300, 40);
		assertEquals(Color.BLACK, pixel(5, Y));
		// One finger lifted, the other moves on until it is lifted too.
		touch(null, MotionEvent.ACTION_DOWN, 110, Y);
		twoFingers(MotionEvent.ACTION_POINTER_2_DOWN, 100);
		twoFingers(MotionEvent.ACTION_POINTER_2_UP, 100);
		touch(null, MotionEvent.ACTION_MOVE, 60, Y);
		touch(null, MotionEvent.ACTION_UP, 60, Y);
		idle(500);
		// After the one-finger tail the page is unchanged and no longer zoomed, so D-pad right
		// turns again.
		assertEquals(5, page());
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(6, page());
	}

	@Test
	public void theZoomWindowIsClampedToThePage() {
		start(5);
		// 60x100 pages on the 320x420 surface: the zoom bitmap is 76x100, the page from x 8 to 68.
		PageView.MagPage zoom = ((PageView) view(R.id.page_canvas)).new MagPage(5);
		zoom.setPointXY(160, 210);
		zoom.set_srcWH_at_pinch();
		// A large negative pinch gives the smallest window, 20 x 26, centred on the bitmap's
		// middle at 38, 50.
		zoom.pinchDraw(-1000);
		assertEquals(new Rect(28, 37, 48, 63), zoom.src_);
		// Panning clamps x to the page's columns 8 to 68 rather than to the 76-wide bitmap, and
		// clamps y to 0 to 100.
		zoom.ZoomMove(-1000, -1000);
		assertEquals(new Rect(8, 0, 28, 26), zoom.src_);
		zoom.ZoomMove(2000, 2000);
		assertEquals(new Rect(48, 74, 68, 100), zoom.src_);
		// A large positive pinch restores the whole bitmap, after which checkTapEnd reports true.
		zoom.pinchDraw(1000);
		assertEquals(new Rect(0, 0, 76, 100), zoom.src_);
		assertEquals(true, zoom.checkTapEnd());
	}

	@Test
	public void theLinkAreaOpensOnItsPagesWithItsButtons() {
		start(3);
		// The link area is hidden on page 3 and opens on page 4, and its first button starts
		// ACTION_VIEW for a result.
		assertEquals(View.GONE, view(R.id.link_area).getVisibility());
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(View.VISIBLE, view(R.id.link_area).getVisibility());
		TextView web1 = view(R.id.web1_button);
		assertEquals("案内", web1.getText().toString());
		web1.performClick();
		request = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, request.getAction());
		assertEquals("http://www.example.com/tohno/", request.getDataString());
		controller.pause().stop();
		back();
		// Coming back keeps page 4. In portrait the first button area is vertical and the dummy
		// view is hidden.
		assertEquals(4, page());
		assertEquals(View.GONE, view(R.id.web4_button).getVisibility());
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) view(R.id.web_area1)).getOrientation());
		assertEquals(View.GONE, view(R.id.dummy).getVisibility());

		rotate("land");
		// In landscape the second button area lies horizontal and the dummy shows; the close
		// button hides the link area.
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
		// D-pad left from the 3-4 spread goes to page 2, which is drawn on the right with black on
		// the left.
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(2, page());
		assertEquals(colourOf(2), pixel(350, 135));
		assertEquals(Color.BLACK, pixel(120, 135));
		singleTap();
		assertEquals("2 \uff0f 33", label());
		rotate("port");
		// Back in portrait, page 2 is centred alone with black margins, and the landscape bar is
		// hidden.
		assertEquals(colourOf(2), centre());
		assertEquals(Color.BLACK, pixel(20, 210));
		assertNotEquals(View.VISIBLE, view(R.id.to_right_land_seekbar).getVisibility());
	}

	@Test
	public void outsideJapanAdMakerTakesOverWhenAdMobFails() {
		start(1);
		libAdMaker adMaker = view(R.id.admakerview);
		ViewGroup adArea = view(R.id.ad_area);
		// The in-app AdView, child 1, stays gone while the other ad view shows with the ids set in
		// code. That view's text empties on pause and returns on resume, and the view is gone
		// after destroy.
		assertEquals(View.GONE, adArea.getChildAt(1).getVisibility());
		assertEquals(View.VISIBLE, adMaker.getVisibility());
		assertEquals("YOUR_ADMAKER_SITE_ID", adMaker.siteId);
		assertEquals("YOUR_ADMAKER_ZONE_ID", adMaker.zoneId);
		assertEquals("http://images.ad-maker.info/apps/YOUR_ADMAKER_APP_ID.html", adMaker.getText().toString());
		controller.pause();
		assertEquals("", adMaker.getText().toString());
		controller.stop().restart().start().resume();
		assertEquals("http://images.ad-maker.info/apps/YOUR_ADMAKER_APP_ID.html", adMaker.getText().toString());
		controller.pause().stop().destroy();
		assertEquals(View.GONE, adMaker.getVisibility());
	}
}
