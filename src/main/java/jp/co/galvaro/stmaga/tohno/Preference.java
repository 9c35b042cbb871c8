/*
 * Settings screen built from an XML preference resource, whose "back_page" entry returns to the
 * Main activity.
 */
package jp.co.galvaro.stmaga.tohno;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class Preference extends PreferenceActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.mypreference);
		//--- PreferenceScreenのイベントリスナを登録
		PreferenceScreen back_p = (PreferenceScreen)this.findPreference("back_page");
		back_p
		.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(android.preference.Preference arg0) {return back_onPreferenceClick(arg0);}
		});
	}
	private boolean back_onPreferenceClick(android.preference.Preference arg0) {
		Intent back = new Intent(this, Main.class);
		//--- バックスタックに同classのActivityがあれば、それを前面に移動して起動します。
		back.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// finish removes this screen, so going back from Main does not return here; returning true
		// marks the click as handled.
		startActivity(back);
		finish();
		return true;
	}

}
