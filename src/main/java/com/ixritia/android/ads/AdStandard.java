/*
 * Draws the standard ad onto a canvas of any size. The constructor parses the colours, mixes the
 * base colour with white for the frame and caps the text. displayAD then scales each Cons measure
 * by width over Cons.AD_VIEW_WIDTH and paints background, frame, icon, logo and text in that
 * order. Height is used only for centring, so a taller or shorter view keeps the sizes taken from
 * its width.
 */
package com.ixritia.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * ADTYPE 0: the icon, up to two rows of text and the logo on the base colour with rounded corners,
 * framed in the mix of the base colour and white.
 * Sizes in Cons are for the 320x48 design and are scaled to the size given to displayAD.
 */
public class AdStandard {
	private int baseColor;
	private int lightColor;
	private Bitmap icon;
	private String text;
	private int textColor;
	private Bitmap logo;

	public AdStandard(Context context, String baseColor, Bitmap icon, String adText, String textColor, Bitmap logo) {
		// The base colour string is used twice: it is parsed here and mixed with white below, so
		// "#000000" gives a "#7f7f7f" frame.
		this.baseColor = Color.parseColor(baseColor);
		// 枠は白との中間色
		this.lightColor = Color.parseColor(Function.getFixColor(baseColor, "#FFFFFF"));
		this.icon = icon;
		// Caps the text at ADTYPE_STD_TEXT_MAXSIZE half-width units, with a full-width character
		// counting as two.
		this.text = Function.split(adText, 0, Cons.ADTYPE_STD_TEXT_MAXSIZE);
		this.textColor = Color.parseColor(textColor);
		this.logo = logo;
	}

	public void displayAD(Canvas canvas, int width, int height) {
		float scale = (float) width / Cons.AD_VIEW_WIDTH;
		int padding = Math.round(Cons.ADTYPE_STD_PADDING * scale);
		float round = Cons.ADTYPE_STD_ROUND * scale;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF frame = new RectF(0, 0, width, height);

		// 背景と枠
		paint.setColor(baseColor);
		// The same rect is filled and then stroked, and the stroke never goes below one pixel,
		// even when scale is under 1.
		canvas.drawRoundRect(frame, round, round, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Math.max(1, scale));
		paint.setColor(lightColor);
		canvas.drawRoundRect(frame, round, round, paint);
		// Back to FILL because the text below is drawn with this paint.
		paint.setStyle(Paint.Style.FILL);

		// アイコン
		int iconWidth = Math.round(Cons.ADTYPE_STD_ICON_WIDTH * scale);
		int iconHeight = Math.round(Cons.ADTYPE_STD_ICON_HEIGHT * scale);
		// The icon's box is reserved even without an icon, so the text always starts at padding *
		// 2 + iconWidth.
		if (icon != null) {
			canvas.drawBitmap(Function.getResizeBmp(icon, icon.getWidth(), icon.getHeight(), iconWidth, iconHeight),
					padding, (height - iconHeight) / 2, null);
		}

		// ロゴ: 右下
		int logoWidth = 0;
		if (logo != null) {
			logoWidth = Math.max(1, Math.round(logo.getWidth() * scale));
			int logoHeight = Math.max(1, Math.round(logo.getHeight() * scale));
			canvas.drawBitmap(Function.getResizeBmp(logo, logo.getWidth(), logo.getHeight(), logoWidth, logoHeight),
					width - padding - logoWidth, height - padding - logoHeight, null);
		}

		// テキスト: 1行は半角ROWSIZE文字分の幅
		int textX = padding * 2 + iconWidth;
		paint.setColor(textColor);
		// A row holds ROWSIZE half-width characters, each about half the text size wide, so the
		// size is the free width divided by ROWSIZE / 2. A missing logo leaves logoWidth at 0,
		// which gives that room to the text.
		paint.setTextSize((width - textX - padding * 2 - logoWidth) * 2f / Cons.ADTYPE_STD_TEXT_ROWSIZE);
		float size = paint.getTextSize();
		String row1 = Function.split(text, 0, Cons.ADTYPE_STD_TEXT_ROWSIZE);
		// A single row gets its baseline at (height + size) / 2 - size / 8, which centres it. Two
		// rows sit one text size apart, and the second starts at the character after row1.
		if (Function.getByteLength(text) <= Cons.ADTYPE_STD_TEXT_ROWSIZE) {
			canvas.drawText(row1, textX, (height + size) / 2 - size / 8, paint);
		} else {
			canvas.drawText(row1, textX, height / 2 - size / 8, paint);
			canvas.drawText(Function.split(text, row1.length(), Cons.ADTYPE_STD_TEXT_ROWSIZE),
					textX, height / 2 + size * 7 / 8, paint);
		}
	}
}
