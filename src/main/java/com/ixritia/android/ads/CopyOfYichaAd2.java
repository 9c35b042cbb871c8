/*
 * Sample activity that inflates a layout holding an AdView and gives it an ad id; loading starts
 * later, when the view's window becomes visible.
 */
package com.ixritia.android.ads;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.R;

public class CopyOfYichaAd2 extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admob_layout_320_50_test);
		// XmlファイルのAdファイルを読み込み
		AdView ad = (AdView) this.findViewById(R.id.ad1view);
		// 広告IDを　Adview へ設定
		ad.AdStart("20000000001");
	}
}
