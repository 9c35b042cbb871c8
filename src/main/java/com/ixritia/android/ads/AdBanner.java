package com.ixritia.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * ADTYPE 1: the banner, resized from its 320x48 design to the size given to displayAD, on the base
 * colour.
 */
public class AdBanner {
	private int baseColor;
	private Bitmap banner;

	public AdBanner(Context context, String baseColor, Bitmap banner) {
		this.baseColor = Color.parseColor(baseColor);
		this.banner = banner;
	}

	public void displayAD(Canvas canvas, int width, int height) {
		canvas.drawColor(baseColor);
		if (banner != null) {
			int bannerWidth = Cons.ADTYPE_BAR_BANNER_WIDTH * width / Cons.AD_VIEW_WIDTH;
			int bannerHeight = Cons.ADTYPE_BAR_BANNER_HEIGHT * height / Cons.AD_VIEW_HEIGHT;
			canvas.drawBitmap(Function.getResizeBmp(banner, banner.getWidth(), banner.getHeight(), bannerWidth, bannerHeight),
					(width - bannerWidth) / 2, (height - bannerHeight) / 2, null);
		}
	}
}
