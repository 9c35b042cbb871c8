/*
 * Gathers device and app identity once, in the constructor, into static fields that the static
 * getters then read from anywhere in the process. Building a new instance overwrites every field
 * for all callers. Until the constructor has run, the string getters return null and the size
 * getters return 0. getUserAgent joins the values into newline-separated "key: value" lines.
 */
package com.ixritia.android.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class DeviceidInfo {
	private static String deviceid=null;
	private static String sys;
	private static String appid;
	private static String model;
	private static String osver;
	private static String sdkver;
	private static int adViewWidth;
	private static int adViewHeight;
	public DeviceidInfo(Context context,int adWidth, int adHeight){
		deviceid=Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can come back null, so a fixed placeholder keeps the uid non-null for the
		// request headers and the user-agent text.
		if (deviceid == null) {
			deviceid = "emulator";
		}
		sys="Android";
		PackageManager pm = context.getPackageManager();	
		// Set to empty first so appid stays "" rather than null if the package lookup below fails.
		appid="";
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			appid=info.packageName;
		} catch(PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		model=Build.MODEL;
		osver=Build.VERSION.RELEASE;
		sdkver="1.0.1";
		adViewWidth=adWidth;
		adViewHeight=adHeight;
	}
	public static String getDeviceId(){
		return deviceid;
	}
	public static String getSys(){
		return sys;
	}
	public static String getAppid(){
		return appid;
	}
	public static String getModel(){
		return model;
	}
	public static String getOsVer(){
		return osver;
	}
	public static String getSdkVer(){
		return sdkver;
	}
	public static int getAdViewWidth(){
		return adViewWidth;
	}
	public static int getAdViewHeight(){
		return adViewHeight;
	}
	public static String getUserAgent(){
		// Lines are joined with "\n" and the last has no trailing newline, e.g. "uid: x\nsys:
		// Android\n...\nsdkver: 1.0.1".
		return "uid: "+getDeviceId()+"\n"
			+"sys: "+getSys()+"\n"
			+"appid: "+getAppid()+"\n"
			+"model: "+getModel()+"\n"
			+"osver: "+getOsVer()+"\n"
			+"sdkver: "+getSdkVer();
	}
}
