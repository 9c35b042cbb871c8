/*
 * Shared constants for the ad view: the request URL prefix, the reference size whose ratio sets
 * the view height, ad type codes, animation and countdown durations in milliseconds, and the
 * integer codes of the request, display and click state machines in AdView.
 */
package com.ixritia.android.ads;

public class Cons {
	/**
	 * getJSON appends the SID from AdStart to this prefix without encoding it.
	 */
	public static final String REQUEST_URL = "http://ads.example/sp_ad/sp/ad2.jsp?sid=";
	
	// AdView 
	public static final int AD_VIEW_HEIGHT = 48;
	/**
	 * AdView.onMeasure keeps this 48:320 ratio, and 320 is also the fallback width when the screen
	 * size reads as zero.
	 */
	public static final int AD_VIEW_WIDTH = 320;
	
	// ADTYPE 0:STANDARD -------------------
	// ADTYPE 0:STANDARD -- アイコン
	public static final int ADTYPE_STD_ICON_WIDTH = 38;
	public static final int ADTYPE_STD_ICON_HEIGHT = 38;
	
	// ADTYPE 0:STANDARD -- テキスト
	public static final int ADTYPE_STD_TEXT_MAXSIZE = 72;
	public static final int ADTYPE_STD_TEXT_ROWSIZE = 36;
	
	// ADTYPE 0:STANDARD -- 横軸余白
	public static final int ADTYPE_STD_PADDING = 3;
	
	// ADTYPE 0:STANDARD -- 角丸
	public static final int ADTYPE_STD_ROUND = 8;
	
	// ADTYPE 1:BANNER --------------------
	// ADTYPE 1:BANNER -- サイズ
	public static final int ADTYPE_BAR_BANNER_WIDTH = 320;
	public static final int ADTYPE_BAR_BANNER_HEIGHT = 48;
	
	// ADTYPE 選択
	public static final int ADTYPE_STANDARD = 0;
	/**
	 * Matched against the JSON Type field: 0 is drawn by AdStandard from text, icon and logo, and
	 * 1 by AdBanner from a single image.
	 */
	public static final int ADTYPE_BANNER = 1;	
	
	// LOG_TAG_制御
	public static final String LOG_TAG_ADVIEW = "AdView";
	public static final String LOG_TAG_INTERFACE = "Request";
	public static final String LOG_TAG_REQ_STATUS= "AdRequestStatus";
	public static final String LOG_TAG_DIS_STATUS = "AdDisplayStatus";
	
	// 何個取る
	public static final int AD_NUMBERS = 1;
	
	// 遷移時アルファタイム
	public static final int AD_ALPHA_TIME = 300;
	public static final int AD_ALPHA_CLICK_TIME = 100;
	
	// 実行する時の時間
	public static final int AD_CHECK_FIRST_DELAY_TIME = 5000;
	
	// リクエストステータス制御 -- REQSTATUS --------------------------
	public static final int REQUEST_FAULT         = -1;
	// リクエスト_初期化 -- リクエスト状態無制限
	public static final int REQUEST_INITIAL = 0;
	/**
	 * Tick period of AdView's Timer and the tick interval passed to every CountDownTimer, whose
	 * onTick does nothing.
	 */
	public static final int ADLIFE_TASK_INTERVAL = 1000;
	// リクエスト_実行 -- 続くと異常--１８０秒待機して再度実行
	public static final int AD_CONNECT_ERROR_TASK_TIME = 180000;
	public static final int AD_CONNECT_ERROR_DELAY_TIME = 0;
	/**
	 * Error codes 101 and 102 sit apart from the normal codes 0 to 3; DISPLAY_CONNECT_ERROR reuses
	 * 101 in the separate disStatus machine.
	 */
	public static final int REQUEST_CONNECT_ERROR = 101;
	public static final int REQUEST_GOTO_GET      = 1;
	// リクエスト_実行 -- 続くと異常
	public static final int AD_GETAD_FAULT_TASK_TIME = 30000;
	public static final int REQUEST_GETAD_FAULT = 102;
	public static final int REQUEST_GETTING_AD    = 2;
	// リクエスト_待機 -- 表示まで広告取得しない
	public static final int REQUEST_WAIT_DISPLAY  = 3;
	
	// 表示ステータス制御 -- DISSTATUS --------------------------
	public static final int DISPLAY_CONNECT_ERROR = 101;
	public static final int DISPLAY_FAULT         = -1;
	// 表示_待機 -- 待機
	public static final int DISPLAY_INITIAL = 0;
	// 広告表示_初期 -- 広告表示未設定
	public static final int DISPLAY_CHECK   = 1;
	// 広告表示_設定 -- 広告表示開始
	public static final int DISPLAY_AD      = 2;
	// 広告表示中 -- 広告表示中
	public static final int DISPLAYING      = 3;
	// クリック後
	public static final int DISPLAY_CLICKED = 4;
	
	// クリックステータス
	public static final int CLICK_INITIAL   = 0;
	public static final int CLICK_FAULT     = -1;
	public static final int CLICK_GET_URL   = 1;
	public static final int CLICK_SUCCESS   = 2;
	
	public static final int AD_CHECK_TASK_TIME = 5000;
	public static final int AD_CHECK_DELAY_TIME = 2000;
	public static final int AD_GOTOGET_TASK_TIME = 5000;
	public static final int AD_GOTOGET_DELAY_TIME = 0;
	public static final int AD_NETWORK_CHECK_TASK_TIME = 2000;
	public static final int AD_DISPLAY_TASK_TIME = 30000;	
	/**
	 * AD_DISPLAY_TASK_TIME is how long one ad stays up; AD_GET_NEXTAD_TIME, 3000 ms shorter,
	 * starts the next fetch before that ends.
	 */
	public static final int AD_GET_NEXTAD_TIME = 27000;
	
	/**
	 * Logo image fetched once per standard-ad request by JsonInterface.getLogoBitmap.
	 */
	public static final String TYPE000_0_URL = "http://img.example/ad/images/t000_0.png";
	
}
