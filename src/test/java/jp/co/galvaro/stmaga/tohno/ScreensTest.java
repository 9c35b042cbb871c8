/*
 * Tests drive the index, settings and help screens from the reader's buttons, using helpers
 * inherited from Reader. Each test starts the reader, opens a screen with open, works it, and
 * checks that the screen finishes and hands control back to Main. After back(), it checks the page
 * number and the colour at the centre of the page. The last test reads DefaultPreferences directly
 * to check its defaults and how the stored turn-direction string is read.
 */
package jp.co.galvaro.stmaga.tohno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The index, settings and help screens, opened from the reader's buttons. */
public class ScreensTest extends Reader {
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The screen must finish and must start Main with exactly FLAG_ACTIVITY_REORDER_TO_FRONT, so
	 * the flags assertion fails if any other flag is added.
	 */
	static void goesBackToTheReader(Activity screen) {
		assertTrue(screen.isFinishing());
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Main.class.getName(), intent.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, intent.getFlags());
	}

	/** Taps the settings row, then the entry in its list. */
	static void choose(Preference settings, int row, int entry) {
		ListView list = settings.getListView();
		// A null view is enough for this click. The idle(0) that follows lets the choice dialog
		// appear before getLatestDialog reads it, and the second idle lets the chosen entry apply.
		list.performItemClick(null, row, row);
		idle(0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getListView().performItemClick(null, entry, entry);
		idle(0);
	}

	@Test
	public void theIndexListsTheChaptersAndOpensTheReaderAtOne() {
		start(5);
		IndexPage index = open(R.id.index_button, IndexPage.class);
		ListView list = index.getListView();
		ListAdapter rows = list.getAdapter();
		// There are seven rows, and the last one (index 6) returns to the reader; row 2 is chapter
		// two, which starts at page 10.
		assertEquals(7, rows.getCount());
		View chapter = rows.getView(2, null, list);
		assertEquals("第二章", text(chapter, R.id.index_comment));
		assertEquals("ページ：10", text(chapter, R.id.to_jump));
		assertEquals(R.drawable.l_tono_ih_chapter2_01,
				shadowOf(((ImageView) chapter.findViewById(R.id.index_pageImage)).getDrawable()).getCreatedFromResId());
		View last = rows.getView(6, null, list);
		assertEquals("読書画面に戻る", text(last, R.id.index_comment));
		assertEquals(android.R.drawable.ic_menu_revert,
				shadowOf(((ImageView) last.findViewById(R.id.index_pageImage)).getDrawable()).getCreatedFromResId());

		list.performItemClick(chapter, 2, 2);
		goesBackToTheReader(index);
		back();
		assertEquals(10, page());
		assertEquals(colourOf(10), centre());

		index = open(R.id.index_button, IndexPage.class);
		// Tapping the return row leaves the page where the chapter tap put it, so page 10 is
		// expected again.
		index.getListView().performItemClick(last, 6, 6);
		goesBackToTheReader(index);
		back();
		assertEquals(10, page());
		assertEquals(colourOf(10), centre());
	}

	@Test
	public void settingsChangeTheTurnDirectionTheOpeningPageAndTheEndOfTheBook() {
		start(5);
		Preference settings = open(R.id.config_button, Preference.class);
		// Picks entry 1 in each of the first three rows, then taps row 3, which closes the
		// settings.
		choose(settings, 0, 1);
		choose(settings, 1, 1);
		choose(settings, 2, 1);
		settings.getListView().performItemClick(null, 3, 3);
		goesBackToTheReader(settings);
		back();
		assertEquals(colourOf(5), centre());
		// With the direction reversed, this drag turns from page 5 back to page 4, and the left
		// key turns forward to page 5 again.
		slowDrag(60, 260);
		assertEquals(4, page());
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(5, page());

		// After the restart the reader opens at page 1, and the right key from there reaches page
		// 33.
		start(5);
		assertEquals(1, page());
		assertEquals(colourOf(1), centre());
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(33, page());
	}

	@Test
	public void helpShowsItsLayoutAndTheReaderKeepsItsPage() {
		start(5, "first_page_mode", "first");
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		Help help = open(R.id.help_button, Help.class);
		// The layout's root is the first child of the content frame, and the title is the first
		// child of the root's first group.
		ViewGroup content = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(help.getString(R.string.menu1), title.getText().toString());
		help.onBackPressed();
		assertTrue(help.isFinishing());
		back();
		assertEquals(2, page());
		assertEquals(colourOf(2), centre());
	}

	@Test
	public void preferencesDefaultAndOnlyMinusOneTurnsTheOtherWay() {
		DefaultPreferences prefs = new DefaultPreferences(RuntimeEnvironment.getApplication());
		assertEquals(1, prefs.getPageNo());
		assertEquals("last", prefs.get_first_page_mode());
		assertEquals("stop", prefs.get_page_loop_mode());
		assertTrue(prefs.get_page_chenge_mode());
		// Only "-1" makes get_page_chenge_mode false, so "0" still reads as true.
		prefs().edit().putString("page_chenge_mode", "0").commit();
		assertTrue(prefs.get_page_chenge_mode());
		prefs().edit().putString("page_chenge_mode", "-1").commit();
		assertEquals(false, prefs.get_page_chenge_mode());
	}
}
