/*
 * Shows a self-refreshing ad strip. While the window is visible, a Timer posts a message every
 * ADLIFE_TASK_INTERVAL ms to a main-thread Handler, which advances two state machines: reqStatus
 * for fetching and disStatus for showing. Fetching runs in the JsonInterface AsyncTask, which
 * requests the ad JSON, downloads the images and sets reqStatus to REQUEST_WAIT_DISPLAY or to an
 * error state. The handler then builds an AdStandard or AdBanner in setAd, dispatchDraw paints it,
 * and CountDownTimers move each machine back to fetching or checking after a wait. A tap fades the
 * view out and resolves the ad's landing URL off the UI thread before opening it in a browser.
 */
package com.ixritia.android.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AdView extends View {
	private AdStandard adStandard;
	private AdBanner adBanner;

	/**
	 * Selects which of adStandard or adBanner dispatchDraw paints; stays 0 until setAd parses a
	 * type.
	 */
	private int iAdType;
	/**
	 * Ad id appended to Cons.REQUEST_URL each time getJSON builds a request; empty until AdStart
	 * sets it.
	 */
	private String SID = "";	
	/**
	 * Page URL of the ad last set up by setAd; stays null until then, which is how onTouchEvent
	 * tells that no ad has been shown yet.
	 */
	private String getWebUrl;
	
	// Timer
	private Timer timer;
	
	private TimerTask AdLifeTask;
	private AlphaAnimation alpha;
	/**
	 * Created on the view's thread, so each tick posted from the Timer thread is handled on the
	 * main thread. Every tick runs the request switch first and then the display switch, so a
	 * status set by the first can be acted on by the second in the same tick.
	 */
	Handler AdLifeHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (reqStatus) {
			case Cons.REQUEST_INITIAL:
				// 初期化。
				reqStatus = Cons.REQUEST_GOTO_GET;
				break;

			case Cons.REQUEST_GOTO_GET:
				// JSON呼び出し。結果のステータスを上書きしないよう、実行前に取得中にする
				reqStatus = Cons.REQUEST_GETTING_AD;
				// A new JsonInterface is needed for each fetch because an AsyncTask can execute
				// only once; the empty argument is ignored by doInBackground.
				jsonTask = new JsonInterface();
				jsonTask.execute("");
				break;

			case Cons.REQUEST_GETTING_AD:
				// データ取得中
				break;

			case Cons.REQUEST_WAIT_DISPLAY:
				// 表示待ち
				break;

			case Cons.REQUEST_FAULT:
				// 例外発生
				break;

			case Cons.REQUEST_CONNECT_ERROR:
				// 接続エラー
				if (request_connect_error_counter == null) {
					// データ取得できなかった場合、次の実行までカウントダウンを開始
					request_connect_error_counter = new CountDownTimer(
							Cons.AD_CONNECT_ERROR_TASK_TIME, Cons.ADLIFE_TASK_INTERVAL) {
						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {
							reqStatus = Cons.REQUEST_GOTO_GET;
							request_connect_error_counter = null;
						}
					}.start();
				}
				break;
				
			case Cons.REQUEST_GETAD_FAULT:
				// 広告情報を取得できなかった
				if (request_getad_fault_counter == null) {
					// データ取得できなかった場合、次の実行までカウントダウンを開始
					request_getad_fault_counter = new CountDownTimer(
							Cons.AD_GETAD_FAULT_TASK_TIME, Cons.ADLIFE_TASK_INTERVAL) {
						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {
							reqStatus = Cons.REQUEST_GOTO_GET;
							request_getad_fault_counter = null;
						}
					}.start();
				}
				break;
			}

			switch (disStatus) {
			case Cons.DISPLAY_INITIAL:
				disStatus = Cons.DISPLAY_CHECK;
				break;

			case Cons.DISPLAY_CHECK:
				// Leaves disStatus at DISPLAY_CHECK, tick after tick, until a fetch has finished
				// parsing.
				if (reqStatus == Cons.REQUEST_WAIT_DISPLAY) {
					disStatus = Cons.DISPLAY_AD;
				}
				break;
				
			case Cons.DISPLAY_AD:
				// showAd runs once per entry into DISPLAY_AD. next_ad_counter fires at 27000 ms,
				// while display_counter is started a tick later with 30000 ms, so the next fetch
				// begins about 4 s before display time ends; if it has finished by then,
				// display_counter's onFinish goes straight back to DISPLAY_AD.
				showAd();
				disStatus = Cons.DISPLAYING;		
				if ((next_ad_counter == null) &&
					(reqStatus == Cons.REQUEST_WAIT_DISPLAY)) {
						// 次の広告取得までカウントダウンを開始
						next_ad_counter = new CountDownTimer(
								Cons.AD_GET_NEXTAD_TIME, Cons.ADLIFE_TASK_INTERVAL) {
							public void onTick(long millisUntilFinished) {
							}
						    public void onFinish() {
						    	reqStatus = Cons.REQUEST_GOTO_GET;
									next_ad_counter = null;
						    }
						}.start();					
					}				
				break;
				
			case Cons.DISPLAYING:
				// display_counter's onFinish picks the next state: DISPLAY_AD when a new ad is
				// ready, otherwise DISPLAY_CHECK to wait for one.
				if (display_counter == null) {
					// 表示時間のカウントダウンを開始
					display_counter = new CountDownTimer(
							Cons.AD_DISPLAY_TASK_TIME, Cons.ADLIFE_TASK_INTERVAL) {
						public void onTick(long millisUntilFinished) {
						}
					    public void onFinish() {
					    	if (reqStatus == Cons.REQUEST_WAIT_DISPLAY) {
					    		disStatus = Cons.DISPLAY_AD;
					    	} else {
					    		disStatus = Cons.DISPLAY_CHECK;
					    	}
					    	display_counter = null;
					    }
					}.start();			
				}
				break;
			// DISPLAY_CLICKED and DISPLAY_FAULT leave disStatus unchanged; only
			// onWindowVisibilityChanged or AdvisionStart set it again.
			case Cons.DISPLAY_CLICKED:
				break;				
			case Cons.DISPLAY_FAULT:
				break;				
			case Cons.DISPLAY_CONNECT_ERROR:
				// 接続エラー
				if (display_connect_error_counter == null) {
					// データ取得できなかった場合、次の実行までカウントダウンを開始
					display_connect_error_counter = new CountDownTimer(
							Cons.AD_CONNECT_ERROR_TASK_TIME, Cons.ADLIFE_TASK_INTERVAL) {
						public void onTick(long millisUntilFinished) {
						}
					    public void onFinish() {
					    	disStatus = Cons.DISPLAY_CHECK;
					    	display_connect_error_counter = null;
					    }
					}.start();
				}
				break;
			}
			
			super.handleMessage(msg);
		}
	};
	/**
	 * Each countdown field is null while its countdown is not running; the handler tests for null
	 * to start at most one of each, and stopAllTask cancels any that are set.
	 */
	CountDownTimer request_connect_error_counter;
	CountDownTimer request_getad_fault_counter;
	CountDownTimer next_ad_counter;
	CountDownTimer display_counter;
	CountDownTimer display_connect_error_counter;
    /**
     * Written both by the handler on the main thread and by JsonInterface on its background
     * thread, in getJSON and its failure helpers.
     */
    private int reqStatus;
    private int disStatus;
    /**
     * Click lookup state: CLICK_INITIAL, then CLICK_GET_URL while the URL is being resolved, then
     * CLICK_SUCCESS or CLICK_FAULT, and back to CLICK_INITIAL.
     */
    private int clkStatus;
    /**
     * Most recent fetch; setAd and dispatchDraw read the ad data from it, so a fetch must have
     * been started before they run.
     */
    JsonInterface jsonTask;
	
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the id; fetching starts when the window becomes visible and
	 * onWindowVisibilityChanged calls AdvisionStart.
	 */
	public void AdStart(String sid) {
		SID = sid;
	}

	/**
	 * Resets both state machines, the click state and all countdown references, then starts a
	 * Timer whose task posts to AdLifeHandler at once and every 1000 ms after. Callers run
	 * stopAllTask first, so the old Timer and countdowns are cancelled before their references are
	 * dropped here.
	 */
	private void AdvisionStart() {
		// ステータス
		reqStatus = Cons.REQUEST_GOTO_GET;
		disStatus = Cons.DISPLAY_CHECK;
		clkStatus = Cons.CLICK_INITIAL;

		// Timer
		AdLifeTask = null;
		request_connect_error_counter = null;
		request_getad_fault_counter = null;
		next_ad_counter = null;
		display_counter = null;
		display_connect_error_counter = null;
		AdLifeTask =  new TimerTask(){
			@Override
			public void run() {
				Message message = new Message();
				message.what = 0;
				AdLifeHandler.sendMessage(message);
			}
		};
		// 1秒(1000ミリ秒)ごとに通知
		timer = new Timer();
		timer.schedule(AdLifeTask, 0, Cons.ADLIFE_TASK_INTERVAL);
	}	

	/**
	 * Sizes the view to the shorter screen side at the AD_VIEW_WIDTH:AD_VIEW_HEIGHT ratio, so it
	 * fits either orientation. A 720x1280 screen gives width 720 and height 720*48/320 = 108.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 画面のサイズを取得。WindowManagerはContextやActivityがないと取得できない
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int windowWidth = display.getWidth();
		int windowHeight = display.getHeight();
		int width = 0;
		int height = 0;
		// 縦横比20:3
		if (windowWidth > windowHeight) {
			width = windowHeight;
		} else {
			width = windowWidth;
		}
		// If the display reports no size, falls back to 320 wide, which gives 48 high.
		if (width <= 0) {
			// error
			width = Cons.AD_VIEW_WIDTH;
		}
		// Multiplying before dividing keeps integer precision: 400 wide gives 400*48/320 = 60.
		height = width * Cons.AD_VIEW_HEIGHT / Cons.AD_VIEW_WIDTH;
		
		// ユーザー情報入手
		new DeviceidInfo(getContext(), width, height);
		
		setMeasuredDimension(width, height);
	}

	/**
	 * Called from the handler on the main thread, so invalidate is enough to redraw with the new
	 * ad.
	 */
	protected void showAd() {
		setAd();
		// AdView更新
		invalidate();
	}	
	
	/**
	 * Builds the drawable ad only when the last fetch left a body in jsonResult; an empty result
	 * leaves the previous ad objects and iAdType untouched. Also makes the view visible again
	 * after a tap hid it, and fades it in over 300 ms.
	 */
	private int setAd() {
		if (!jsonTask.getJsonResult().equals("")){		
			this.setVisibility(VISIBLE);
			// getJSON parsed this same string before setting REQUEST_WAIT_DISPLAY, so by the time
			// the handler calls this it holds a number.
			iAdType = Integer.valueOf(jsonTask.getJsonAdType());
			getWebUrl = jsonTask.getJsonPageURL();
			switch (iAdType) {
			case Cons.ADTYPE_STANDARD:
				// A standard ad with empty text keeps the previous adStandard; dispatchDraw
				// applies the same empty-text test before drawing.
				if (!jsonTask.getJsonAdText().equals("")) {
					adStandard = new AdStandard(
							getContext(),
							jsonTask.getJsonBaseColor(),
							jsonTask.getJsonIcon(),
							jsonTask.getJsonAdText(),
							jsonTask.getJsonTextColor(),
							jsonTask.getLogoBitmap());
				}
				break;
			case Cons.ADTYPE_BANNER:
				adBanner = new AdBanner(
						getContext(),
						jsonTask.getJsonBaseColor(),
						jsonTask.getJsonBanner());
				break;
			}
			
			alpha = new AlphaAnimation(0f,1f);
			alpha.setDuration(Cons.AD_ALPHA_TIME);
			this.startAnimation(alpha);
		}
		return 1;
	}
	

	/**
	 * ACTION_DOWN hides the view at once and, once an ad has been shown and the device is
	 * connected, resolves the landing URL from getWebUrl. Returning true claims the whole gesture,
	 * so ACTION_UP is delivered too and hides the view again.
	 */
	public boolean onTouchEvent(MotionEvent event) {
	    if (event.getAction() == MotionEvent.ACTION_DOWN) {
			alpha = new AlphaAnimation(1f,0f);
			alpha.setDuration(Cons.AD_ALPHA_CLICK_TIME);
			this.startAnimation(alpha);
			this.setVisibility(View.INVISIBLE);

			// 広告を表示する前はURLがない
			if (getWebUrl != null && Function.isConnected(getContext())) {
				if (clkStatus == Cons.CLICK_INITIAL) {
					clkStatus = Cons.CLICK_GET_URL;
				}
				if (clkStatus == Cons.CLICK_GET_URL) {
					// URLの取得は通信のためUIスレッドの外で行い、結果はUIスレッドで開く
					new AsyncTask<String, Integer, String>() {
						protected String doInBackground(String... params) {
							return getJsonUrl(params[0]);
						}

						// Runs on the main thread. An empty result stands for any network, status
						// or JSON failure, and both outcomes end with clkStatus back at
						// CLICK_INITIAL so a later tap can start a new lookup.
						protected void onPostExecute(String strUrl) {
							if (strUrl.equals("")) {
								clkStatus = Cons.CLICK_FAULT;
							} else {
								clkStatus = Cons.CLICK_SUCCESS;
							}
							if (clkStatus == Cons.CLICK_SUCCESS) {
								Uri uri = Uri.parse(strUrl);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								intent.addCategory(Intent.CATEGORY_BROWSABLE);
								// If no app can handle the URL, the exception is only logged and
								// the tap still counts as handled.
								try {
									getContext().startActivity(intent);
								} catch (ActivityNotFoundException e) {
									e.printStackTrace();
								}
								clkStatus = Cons.CLICK_INITIAL;
							}
							if (clkStatus == Cons.CLICK_FAULT) {
								clkStatus = Cons.CLICK_INITIAL;
							}
						}
					}.execute(getWebUrl);
				}
			}
	    }
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.setVisibility(View.INVISIBLE);
		}
		
		return true;
	}	
	
	protected void dispatchDraw(Canvas canvas) {
		switch (iAdType) {
		case Cons.ADTYPE_STANDARD:
			if (!jsonTask.getJsonAdText().equals("")) {
				adStandard.displayAD(canvas, DeviceidInfo.getAdViewWidth(),DeviceidInfo.getAdViewHeight());
			}
	    	break;
		case Cons.ADTYPE_BANNER:
			adBanner.displayAD(canvas,DeviceidInfo.getAdViewWidth(),DeviceidInfo.getAdViewHeight());
        	break;
        }
	}
	
	/**
	 * Runs on a background thread. Sends a GET to the given URL with the same device headers as
	 * getJSON and 5 s connect and read timeouts, and returns the AdUrl field of the JSON reply.
	 * Returns "" on a request failure, a non-200 status, an unreadable body or a missing AdUrl,
	 * and shuts down the connection manager on each return path.
	 */
	private String getJsonUrl(String URL) {
	    HttpClient httpClient = new DefaultHttpClient();
	    HttpParams httpParams = httpClient.getParams();
	    HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
	    HttpConnectionParams.setSoTimeout(httpParams, 5000);
	    HttpUriRequest httpRequest = new HttpGet(URL);

	    // Header設定
		httpRequest.addHeader("yichaadv-uid", DeviceidInfo.getDeviceId());
		httpRequest.addHeader("yichaadv-sys", DeviceidInfo.getSys());
		httpRequest.addHeader("yichaadv-appid", DeviceidInfo.getAppid());
		httpRequest.addHeader("yichaadv-model", DeviceidInfo.getModel());
		httpRequest.addHeader("yichaadv-osver", DeviceidInfo.getOsVer());
		httpRequest.addHeader("yichaadv-sdkver", DeviceidInfo.getSdkVer());

	    HttpResponse response = null;		
	    String entity = null;
	    try {
			response = httpClient.execute(httpRequest);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
			httpClient.getConnectionManager().shutdown();
			return "";
		} catch (IOException e1) {
			e1.printStackTrace();
			httpClient.getConnectionManager().shutdown();
			return "";
		}
	    if (response != null) {
		    // Only a 200 response is read; any other status leaves entity null, which yields "".
		    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
		    	HttpEntity httpEntity = response.getEntity();	
		    	try {
					entity = EntityUtils.toString(httpEntity);
				} catch (ParseException e) {
					httpClient.getConnectionManager().shutdown();
					return "";
				} catch (IOException e) {
					httpClient.getConnectionManager().shutdown();
					return "";
				} finally {
					try {
						// Runs after the catch blocks too, so the entity is drained even when
						// reading it failed.
						httpEntity.consumeContent();
					} catch (IOException e) {
					}
				}
		    }
	    }
	    httpClient.getConnectionManager().shutdown();

	    // 応答本文がない場合はURLなし
	    if (entity == null) {
	    	return "";
	    }
	    
	    JSONObject jsonObj = null;
		String resultUrl = "";
		
		try {
			jsonObj = new JSONObject(entity);
			// getString throws JSONException when AdUrl is absent, which leaves resultUrl empty.
			resultUrl = jsonObj.getString("AdUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return resultUrl;
	}	
	
    /**
     * One fetch of the ad JSON. onPreExecute resets every field on the main thread, doInBackground
     * fills them from the reply and sets reqStatus, and onPostExecute stores the body in
     * jsonResult, which stays "" after any failure. setAd and dispatchDraw read the getters once
     * reqStatus reaches REQUEST_WAIT_DISPLAY.
     */
    class JsonInterface extends AsyncTask<String, Integer, String> {
    	private String jsonResult;
        private String jsonIconURL;
        private String jsonAdText;
        private String jsonTextColor;
        private String jsonBannerURL;
        private String jsonPageURL;
        private String jsonAdType;
        private String jsonFrameColor;
        private String jsonBaseColor;
        private Bitmap jsonIconBitmap;
        private Bitmap jsonBannerBitmap;
 		/**
 		 * Cached per task, and each fetch creates a new task, so every standard-ad fetch downloads
 		 * the logo again.
 		 */
 		private Bitmap logoBitmap;
        
    	protected void onPreExecute()
        {
            setDefault();
        }
    	
    	/**
    	 * 非同期処理を記述します.
    	**/
        protected String doInBackground(String... params)
        {
           return getJSON(0);
        }

        protected void onPostExecute(String result)
        {
            // Assigned on the main thread after doInBackground returns: the whole reply body on
            // success, "" on every failure path.
            jsonResult = result;
        }
        
        /**
		 * <dl>
		 * <dt>JSON データ取得
		 * <dd>
		 * </dl>
		**/
        private String getJSON(int iWaitTime) {
		    // Requests Cons.REQUEST_URL + SID with device headers and 5 s timeouts, then reads the
		    // fields for the ad type and the shared Color and Url. Network or read failures go
		    // through setHTTPException, which puts both machines into a connect-error wait. No
		    // body (including a non-200 status), bad JSON or a missing banner image go through
		    // setJSONException or getBannerException, which set REQUEST_GETAD_FAULT.
		    String entity = null;
		    HttpClient httpClient = new DefaultHttpClient();
		    HttpParams httpParams = httpClient.getParams();
		    HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		    HttpConnectionParams.setSoTimeout(httpParams, 5000);
		    HttpUriRequest httpRequest = new HttpGet(
					Cons.REQUEST_URL + SID);
		    
		    // Header設定
			httpRequest.addHeader("yichaadv-uid", DeviceidInfo.getDeviceId());
			httpRequest.addHeader("yichaadv-sys", DeviceidInfo.getSys());
			httpRequest.addHeader("yichaadv-appid", DeviceidInfo.getAppid());
			httpRequest.addHeader("yichaadv-model", DeviceidInfo.getModel());
			httpRequest.addHeader("yichaadv-osver", DeviceidInfo.getOsVer());
			httpRequest.addHeader("yichaadv-sdkver", DeviceidInfo.getSdkVer());
			
		    HttpResponse response = null;
		    try {
				response = httpClient.execute(httpRequest);
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
				this.setHTTPException();
				httpClient.getConnectionManager().shutdown();
				return "";
			} catch (IOException e1) {
				e1.printStackTrace();
				this.setHTTPException();
				httpClient.getConnectionManager().shutdown();
				return "";
			}
		    if (response != null) {
			    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			    	HttpEntity httpEntity = response.getEntity();	
			    	try {
						entity = EntityUtils.toString(httpEntity);
					} catch (ParseException e) {
						this.setHTTPException();
						httpClient.getConnectionManager().shutdown();
						return "";
					} catch (IOException e) {
						this.setHTTPException();
						httpClient.getConnectionManager().shutdown();
						return "";
					} finally {
						try {
							httpEntity.consumeContent();
						} catch (IOException e) {
							// This path does not return, so a body already read is still parsed;
							// on success reqStatus is overwritten with REQUEST_WAIT_DISPLAY while
							// disStatus stays DISPLAY_CONNECT_ERROR until its countdown ends.
							this.setHTTPException();
						}
					}
			    }
		    }
		    
		    httpClient.getConnectionManager().shutdown();

		    // 応答本文がない場合は取得失敗として扱う
		    if (entity == null) {
		    	this.setJSONException();
		    	return "";
		    }
		    
			try {
				JSONObject json = new JSONObject(entity);

				jsonAdType = json.getString("Type");
				// A Type other than 0 or 1 matches neither case and still succeeds, with only
				// Color and Url read.
				switch (Integer.valueOf(jsonAdType)) {
				case Cons.ADTYPE_STANDARD:
					jsonIconURL = json.getString("Icon");
					jsonIconBitmap = Function.getBitmapFromURL(jsonIconURL);
					jsonAdText = json.getString("Text0");
					String tmpTextColor = json.getString("TextColor");
					// Colours arrive without a leading '#', which is added here: FF0000 becomes
					// #FF0000.
					jsonTextColor = "#" + tmpTextColor;
					// Called only to fill logoBitmap, which setAd later passes to AdStandard; the
					// return value is not needed here.
					this.getLogoBitmap();
					break;

				case Cons.ADTYPE_BANNER:
					jsonBannerURL = json.getString("ImgUrl");
					jsonBannerBitmap = Function.getBitmapFromURL(jsonBannerURL);
					// A banner without its image cannot be drawn, so it counts as a fetch fault; a
					// missing icon on a standard ad does not.
					if (jsonBannerBitmap == null) {
		    			this.getBannerException();
						return "";
					}
					break;
				}
				String tmpColor = json.getString("Color");
				jsonBaseColor = "#" + tmpColor;
				jsonPageURL = json.getString("Url");
			} catch (JSONException e) {
				this.setJSONException();
				e.printStackTrace();
		        return "";
			}
			
			// Set from the background thread only after every field is parsed; this is the state
			// the handler's DISPLAY_CHECK waits for.
			reqStatus = Cons.REQUEST_WAIT_DISPLAY;

			return entity;
        }	       
        
		/**
		 * Downloads the logo on the first call and returns the cached bitmap after that; while the
		 * cached value is null, each call tries the download again.
		 */
		public Bitmap getLogoBitmap() {
    		if (this.logoBitmap == null) {
    			this.logoBitmap = Function.getBitmapFromURL(Cons.TYPE000_0_URL);
    		}
    		return logoBitmap;
    	}  
        
        public String getJsonResult() {
            return jsonResult;
        }
        
        public String getJsonAdType() {
            return jsonAdType;
        }
        
        public String getJsonIconURL() {
            return jsonIconURL;
        }
        
        public Bitmap getJsonIcon() {
            return jsonIconBitmap;
        }
        
        public String getJsonBannerURL() {
            return jsonBannerURL;
        }
        
        public Bitmap getJsonBanner() {
            return jsonBannerBitmap;
        }
        
        public String getJsonAdText() {
            return jsonAdText;
        }
        
        public String getJsonPageURL() {
            return jsonPageURL;
        }
        
        public String getJsonFrameColor() {
            return jsonFrameColor;
        }
        
        public String getJsonBaseColor() {
            return jsonBaseColor;
        }
        
        public String getJsonTextColor() {
            return jsonTextColor;
        }
        
        /**
		 * <dl>
		 * <dt>初期値設定
		 * <dd>JSON が取得されない状態での初期値を設定します。
		 * </dl>
		**/
        private void setDefault() {
            this.jsonResult = "";
            this.jsonAdType = "0";
            this.jsonIconURL = "";
            this.jsonAdText = "";
            this.jsonTextColor = "#FFFFFF";
            this.jsonBannerURL = "";
            this.jsonPageURL = "";
            this.jsonFrameColor = "#FFFFFF";
            this.jsonBaseColor = "#000000";
        }
        
        /**
		 * <dl>
		 * <dt>初期値設定
		 * <dd>データ取得失敗しような場合に初期値設定をしてリクエストステータス変更
		 * </dl>
		**/
        private void setJSONException() {
            this.jsonResult = "";
            this.jsonAdType = "0";
            this.jsonIconURL = "";
            this.jsonAdText = "";
            this.jsonTextColor = "#FFFFFF";
            this.jsonBannerURL = "";
            this.jsonPageURL = "";
            this.jsonFrameColor = "#FFFFFF";
            this.jsonBaseColor = "#000000";
            reqStatus = Cons.REQUEST_GETAD_FAULT;
        }
        
        /**
		 * <dl>
		 * <dt>初期値設定
		 * <dd>データ取得失敗しような場合に初期値設定をしてリクエストステータス変更
		 * </dl>
		**/
        private void getBannerException() {
            // Differs from setJSONException only in setting jsonAdType to "1".
            this.jsonResult = "";
            this.jsonAdType = "1";
            this.jsonIconURL = "";
            this.jsonAdText = "";
            this.jsonTextColor = "#FFFFFF";
            this.jsonBannerURL = "";
            this.jsonPageURL = "";
            this.jsonFrameColor = "#FFFFFF";
            this.jsonBaseColor = "#000000";
            reqStatus = Cons.REQUEST_GETAD_FAULT;
        }
        
        /**
		 * <dl>
		 * <dt>初期値設定
		 * <dd>HTTP接続失敗しような場合に初期値設定をしてリクエストステータス変更
		 * </dl>
		**/
        private void setHTTPException() {
            // Unlike the other failure helpers, this also sets disStatus, so both machines wait
            // AD_CONNECT_ERROR_TASK_TIME before retrying.
            this.jsonResult = "";
            this.jsonAdType = "0";
            this.jsonIconURL = "";
            this.jsonAdText = "";
            this.jsonTextColor = "#FFFFFF";
            this.jsonBannerURL = "";
            this.jsonPageURL = "";
            this.jsonFrameColor = "#FFFFFF";
            this.jsonBaseColor = "#000000";
            reqStatus = Cons.REQUEST_CONNECT_ERROR;
            disStatus = Cons.DISPLAY_CONNECT_ERROR;
        }
        
    }
    
	@Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }
	
	/**
	 * Cancels the tick source and any running countdowns but leaves their references set;
	 * AdvisionStart clears them on restart. A fetch or click lookup already running in an
	 * AsyncTask is not cancelled.
	 */
	public void stopAllTask() {
		if (AdLifeTask != null) AdLifeTask.cancel();
		if (timer != null) timer.cancel();
		if (request_connect_error_counter != null) request_connect_error_counter.cancel();
		if (request_getad_fault_counter != null) request_getad_fault_counter.cancel();
		if (next_ad_counter != null) next_ad_counter.cancel();
		if (display_counter != null) display_counter.cancel();
		if (display_connect_error_counter != null) display_connect_error_counter.cancel();
		
		this.setVisibility(View.INVISIBLE);
	}

	/**
	 * Window visibility, not the view visibility set in onTouchEvent, drives the lifecycle.
	 * VISIBLE restarts the timer from a fresh state; INVISIBLE and GONE stop it and park the
	 * display machine in DISPLAY_CLICKED, which the handler leaves as it is.
	 */
	protected void onWindowVisibilityChanged(int visibility) {
		switch (visibility) {
		case View.VISIBLE:
			disStatus = Cons.DISPLAY_CHECK;
			this.stopAllTask();
			this.AdvisionStart();
			break;
		case View.INVISIBLE:
			disStatus = Cons.DISPLAY_CLICKED;
			this.stopAllTask();
			break;	
		case GONE:
			disStatus = Cons.DISPLAY_CLICKED;
			this.stopAllTask();
			break;			
		}
	}	
    
	@Override
    protected void onDetachedFromWindow()
    {
		// Stops the Timer thread and the countdowns so they no longer post to or change a detached
		// view.
		stopAllTask();
		super.onDetachedFromWindow();
    }
}
