/*
 * Wraps the default SharedPreferences for the reader's current page, page-turn settings and
 * locale. The constructor stores the preferences and one editor in static fields, so every
 * instance shares them and the latest construction replaces them. Each setter commits straight
 * away.
 */
package jp.co.galvaro.stmaga.tohno;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DefaultPreferences {
	private	static  SharedPreferences	prefs_=null;
	private	static  SharedPreferences.Editor	e_=null;

	public DefaultPreferences(Context context) {
		prefs_ = PreferenceManager.getDefaultSharedPreferences(context);
		e_ = prefs_.edit();
	}
	//***ページ番号
	public int getPageNo(){
		return	prefs_.getInt("currentpage", 1);
	}
	public void	setPageNo(int page){
		e_.putInt("currentpage", page);
		// commit writes synchronously, so the value is on disk before IndexPage starts Main.
		e_.commit();
	}
	//***その他設定
		//	初回挙動
		public	String	get_first_page_mode(){
			return	prefs_.getString("first_page_mode", "last");
		}
		//	最終到達時
		public	String	get_page_loop_mode(){
			return	prefs_.getString("page_loop_mode", "stop");
		}
		//	ページ送り方向
		public	boolean		get_page_chenge_mode(){
			// Any stored value other than "-1", including the default "1", yields true.
			return	!prefs_.getString("page_chenge_mode", "1").equals("-1");
		}
	//***ロケール
	public String	getLocale(){
		// Null means no locale has been saved.
		return	prefs_.getString("locale", null);
	}
	public void setLocale(String	locale){
		e_.putString("locale",locale);
		e_.commit();
	}

}
