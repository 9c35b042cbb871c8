/*
 * Checks the helpers the ad code rests on: text measured in half-width units, colour mixing,
 * bitmap resizing, the network check and the device identity DeviceidInfo reports.
 */
package com.ixritia.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tools the ad drawing and requests rest on. */
@RunWith(RobolectricTestRunner.class)
public class FunctionTest {
	@Test
	public void textIsCutAndMeasuredInHalfWidthUnits() {
		// split takes whole characters from a character index up to a limit in units, with
		// full-width characters counting 2. So "あa" with limit 2 keeps only あ, and a start at the
		// end of the string gives "".
		assertEquals("あ", Function.split("あa", 0, 2));
		assertEquals("aあ", Function.split("aあいう", 0, 4));
		assertEquals("いう", Function.split("aあいう", 2, 4));
		assertEquals("", Function.split("", 0, 4));
		assertEquals("", Function.split("abc", 3, 4));
		assertEquals(4, Function.getByteLength("abあ"));
		// Half-width katakana count 1, like ASCII.
		assertEquals(3, Function.getByteLength("ｱｲa"));
		assertEquals(0, Function.getByteLength(""));
	}

	@Test
	public void colourMixesAreTruncatedAndZeroPadded() {
		// Each channel is averaged and truncated: (0 + 255) / 2 = 127 gives 7f and (0x01 + 0x02) /
		// 2 = 1 gives 01. Input of either case is accepted, and the output is lower case.
		assertEquals("#7f7f7f", Function.getFixColor("#000000", "#FFFFFF"));
		assertEquals("#0a0a0a", Function.getFixColor("#0a0a0a", "#0A0A0A"));
		assertEquals("#01ff80", Function.getFixColor("#01FF80", "#02ff81"));
	}

	@Test
	public void bitmapsAreResized() {
		Bitmap resized = Function.getResizeBmp(Bitmap.createBitmap(38, 38, Bitmap.Config.ARGB_8888), 38, 38, 57, 19);
		assertEquals(57, resized.getWidth());
		assertEquals(19, resized.getHeight());
	}

	@Test
	public void withoutAnActiveNetworkItIsNotConnected() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(Function.isConnected(app));
		// Clearing the active network makes isConnected false.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(Function.isConnected(app));
	}

	@Test
	public void theUserAgentListsTheDeviceAndAMissingIdIsTheEmulator() {
		Application app = RuntimeEnvironment.getApplication();
		// The getters are static and reflect the latest construction; with no android_id set, the
		// id becomes "emulator".
		Settings.Secure.putString(app.getContentResolver(), "android_id", "0123abcd");
		new DeviceidInfo(app, 320, 48);
		assertEquals("uid: 0123abcd\nsys: Android\nappid: jp.co.galvaro.stmaga.tohno\nmodel: " + Build.MODEL
				+ "\nosver: " + Build.VERSION.RELEASE + "\nsdkver: 1.0.1", DeviceidInfo.getUserAgent());
		Settings.Secure.putString(app.getContentResolver(), "android_id", null);
		new DeviceidInfo(app, 480, 72);
		assertEquals("emulator", DeviceidInfo.getDeviceId());
	}
}
