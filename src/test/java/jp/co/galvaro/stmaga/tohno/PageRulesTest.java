/*
 * Exercises the private Main.Page through reflection on a four-page book. book writes the loop
 * setting, builds Page with its (DefaultPreferences, String[], String[]) constructor and sets the
 * screen and page; call then invokes methods by name and argument count. loop_mode_ is a static
 * flag on Main that Page clears at an end of the book in stop mode, so it is reset after each
 * test.
 */
package jp.co.galvaro.stmaga.tohno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Main.Page's rules on a four-page book: page 1 alone, pages 2 and 3 a spread, page 4 alone; the
 * link area on page 3.
 */
@RunWith(RobolectricTestRunner.class)
public class PageRulesTest {
	static final int PORTRAIT = Configuration.ORIENTATION_PORTRAIT;
	static final int LANDSCAPE = Configuration.ORIENTATION_LANDSCAPE;
	Object page;

	void book(String loopMode, int screen, int current) throws Exception {
		// commit() writes synchronously, so the setting is in place when Page is built.
		ReaderTest.prefs().edit().putString("page_loop_mode", loopMode).commit();
		Constructor<?> constructor = Class.forName("jp.co.galvaro.stmaga.tohno.Main$Page")
				.getDeclaredConstructor(DefaultPreferences.class, String[].class, String[].class);
		constructor.setAccessible(true);
		page = constructor.newInstance(new DefaultPreferences(RuntimeEnvironment.getApplication()),
				new String[] {"0", "1", "-1", "0"}, new String[] {"3", "-1"});
		call("setScreen", screen);
		call("setCurrentPage", current);
	}

	Object call(String name, Object... args) throws Exception {
		// Takes the first declared method with that name and parameter count, whatever its
		// parameter types; invoke unboxes the ints and booleans passed.
		for (Method method : page.getClass().getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				return method.invoke(page, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	@After
	public void goOnLooping() {
		// Restores the static flag so a cleared value does not carry into later tests.
		ReflectionHelpers.setStaticField(Main.class, "loop_mode_", true);
	}

	@Test
	public void landscapeTablesAndSeekBarMappingsAreInverse() throws Exception {
		book("stop", LANDSCAPE, 1);
		// There are three landscape positions: page 1, spread 2-3 and page 4. With true, progress
		// 0, 1 and 2 lands on pages 1, 2 and 4; with false the order reverses, so progress 0 is
		// page 4.
		assertEquals(3, call("getLandProgressLength_"));
		int[] rightBound = {1, 2, 4};
		for (int progress = 0; progress < 3; progress++) {
			call("LandSeekbarToCurrentPage", progress, true);
			assertEquals(rightBound[progress], call("getCurrentPage"));
			assertEquals(progress, call("CurrentPageToLandSeekbar", true));
			call("LandSeekbarToCurrentPage", progress, false);
			assertEquals(rightBound[2 - progress], call("getCurrentPage"));
			assertEquals(progress, call("CurrentPageToLandSeekbar", false));
		}
		// In landscape, checkCurrentPage turns 3 into 2, the spread's first page; in portrait, 3
		// stays.
		call("setCurrentPage", 3);
		call("checkCurrentPage");
		assertEquals(2, call("getCurrentPage"));
		call("setScreen", PORTRAIT);
		call("setCurrentPage", 3);
		call("checkCurrentPage");
		assertEquals(3, call("getCurrentPage"));
	}

	@Test
	public void pagePairsWrapAtBothEndsInBothOrientations() throws Exception {
		book("loop", PORTRAIT, 4);
		// The pair is {target, current} going forward (true) and {current, target} going back. In
		// loop mode, 4 wraps to 1 and 1 wraps to 4.
		assertArrayEquals(new int[] {1, 4}, (int[]) call("createPageNoArray", true));
		call("setNewCurrentPage");
		assertEquals(1, call("getCurrentPage"));
		assertArrayEquals(new int[] {1, 4}, (int[]) call("createPageNoArray", false));
		call("setScreen", LANDSCAPE);
		call("setCurrentPage", 2);
		assertArrayEquals(new int[] {4, 2}, (int[]) call("createPageNoArray", true));
		assertArrayEquals(new int[] {2, 1}, (int[]) call("createPageNoArray", false));
		call("setCurrentPage", 4);
		assertArrayEquals(new int[] {1, 4}, (int[]) call("createPageNoArray", true));
		call("setNewCurrentPage");
		// setNewCurrentPage also saves the page, and wrapping leaves the flag set.
		assertEquals(1, new DefaultPreferences(RuntimeEnvironment.getApplication()).getPageNo());
		assertEquals(true, ReflectionHelpers.getStaticField(Main.class, "loop_mode_"));
	}

	@Test
	public void theStopSettingSignalsAtBothEnds() throws Exception {
		for (int screen : new int[] {PORTRAIT, LANDSCAPE}) {
			// In stop mode, going back from page 4 keeps the flag and going forward clears it.
			// Going back from page 1 clears it, in both orientations.
			book("stop", screen, 4);
			call("createPageNoArray", false);
			assertEquals(true, ReflectionHelpers.getStaticField(Main.class, "loop_mode_"));
			call("createPageNoArray", true);
			assertEquals(false, ReflectionHelpers.getStaticField(Main.class, "loop_mode_"));
			goOnLooping();
			call("setCurrentPage", 1);
			call("createPageNoArray", false);
			assertEquals(false, ReflectionHelpers.getStaticField(Main.class, "loop_mode_"));
			goOnLooping();
		}
	}

	@Test
	public void pageLabelsShowSpreadsByBinding() throws Exception {
		book("stop", PORTRAIT, 2);
		// A fullwidth solidus separates page and total. A landscape spread shows as 3・2, which
		// setBack(true) reverses to 2・3, and page 4 stands alone.
		assertEquals("2 \uff0f 4", call("getPageNoString"));
		call("setScreen", LANDSCAPE);
		assertEquals("3\u30fb2 \uff0f 4", call("getPageNoString"));
		call("setBack", true);
		assertEquals("2\u30fb3 \uff0f 4", call("getPageNoString"));
		call("setCurrentPage", 4);
		assertEquals("4 \uff0f 4", call("getPageNoString"));
	}

	@Test
	public void theLinkAreaOpensOnItsPageOrItsSpread() throws Exception {
		book("stop", PORTRAIT, 3);
		// The link area opens on page 3 in portrait, and in landscape on spread 2-3 even when the
		// current page is 2; it never opens on page 4.
		assertEquals(true, call("checkUrlAreaPopUp"));
		call("setCurrentPage", 2);
		assertEquals(false, call("checkUrlAreaPopUp"));
		call("setScreen", LANDSCAPE);
		assertEquals(true, call("checkUrlAreaPopUp"));
		call("setCurrentPage", 4);
		assertEquals(false, call("checkUrlAreaPopUp"));
	}
}
