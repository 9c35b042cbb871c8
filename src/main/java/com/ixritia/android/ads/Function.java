/*
 * Stateless static helpers for the ad code: fetching an image over HTTP with DeviceidInfo values
 * as headers, scaling a bitmap, averaging two hex colours, and measuring or cutting strings by
 * display width. ASCII and half-width kana count as width 1, everything else as 2. isConnected
 * reports whether an active network is connected.
 */
package com.ixritia.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Function {
//*URLからBitmap取得
	public static Bitmap getBitmapFromURL(String imageURL){ 
		// Null is returned for a malformed URL, an I/O failure, or data BitmapFactory cannot
		// decode.
		Bitmap bitmap = null; 
		URL myImageURL;
		try {
			myImageURL = new URL(imageURL);
		} catch (MalformedURLException error) {
			error.printStackTrace();
			return bitmap;
		} 
		HttpURLConnection connection = null;
		try { 
			connection = (HttpURLConnection)myImageURL.openConnection(); 
			// The header values come from DeviceidInfo's static fields, so they reflect whatever
			// the last DeviceidInfo constructor stored.
			connection.addRequestProperty("yichaadv-uid", DeviceidInfo.getDeviceId()); 
			connection.addRequestProperty("yichaadv-sys", DeviceidInfo.getSys());
			connection.addRequestProperty("yichaadv-appid", DeviceidInfo.getAppid()); 
			connection.addRequestProperty("yichaadv-model", DeviceidInfo.getModel()); 
			connection.addRequestProperty("yichaadv-osver", DeviceidInfo.getOsVer()); 
			connection.addRequestProperty("yichaadv-sdkver", DeviceidInfo.getSdkVer());
			connection.setDoInput(true); 
			connection.connect(); 
			InputStream input = connection.getInputStream(); 
			bitmap = BitmapFactory.decodeStream(input); 
		} catch (IOException e) { 
			e.printStackTrace(); 
		} finally {
			// 接続を閉じると入力ストリームも閉じる
			if (connection != null) connection.disconnect();
		}
		return bitmap; 
	}
	//*Bitmapリサイズ
	public static Bitmap getResizeBmp(Bitmap Src,int oldWidth, int oldHeight, int newWidth, int newHeight){
		// 変更の比率
		float scaleWidth;
		float scaleHeight;
		// matrix
		Matrix matrix = new Matrix();
		// 比率計算
		scaleWidth = (float) newWidth / oldWidth;
		scaleHeight = (float) newHeight / oldHeight;
		matrix.postScale(scaleWidth, scaleHeight);
		// The true flag asks for filtering, which smooths the scaled pixels.
		return Bitmap.createBitmap(Src, 0, 0, oldWidth, oldHeight, matrix, true);
	} 
	//*色指定から中間の色を算出
	public static String getFixColor(String color1,String color2){
		// Both inputs must be "#RRGGBB" strings of at least seven characters, or substring throws.
		String fixR1=color1.substring(1,3);
		String fixG1=color1.substring(3,5);
		String fixB1=color1.substring(5,7);
		String fixR2=color2.substring(1,3);
		String fixG2=color2.substring(3,5);
		String fixB2=color2.substring(5,7);
		// Integer division truncates the mean: #FF0000 with #000000 gives r = (255+0)/2 = 127.
		int r=(Integer.parseInt(fixR1,16)+Integer.parseInt(fixR2,16))/2;
		int g=(Integer.parseInt(fixG1,16)+Integer.parseInt(fixG2,16))/2;
		int b=(Integer.parseInt(fixB1,16)+Integer.parseInt(fixB2,16))/2;
		// OR-ing with 0xffffff00 forces eight hex digits, so substring(6) always yields two,
		// keeping a leading zero: 10 becomes "ffffff0a" and then "0a".
		fixR1=Integer.toHexString((r & 0xff)|0xffffff00).substring(6);
		fixG1=Integer.toHexString((g & 0xff)|0xffffff00).substring(6);
		fixB1=Integer.toHexString((b & 0xff)|0xffffff00).substring(6);
		return "#"+fixR1+fixG1+fixB1;
	}
	//*半角英数字チェック
	public static boolean isHankaku(char c) {
		boolean res = false;
		// The range covers printable ASCII, space through tilde, including symbols, not only
		// letters and digits.
		if('\u0020' <= c && c <= '\u007e') {
			// 半角英数字 
			res = true;
		}else if('\uff61' <= c && c <= '\uff9f') {
			// 半角カナ 
			res = true;
		}
		return res;
	}
	//*文字列切り取り
	public static String split(String source,int startIndex,int len){
		String res=source;
		// An empty source is returned unchanged.
		if(source.length()!=0){
			int num = source.length();
			StringBuilder buf = new StringBuilder();
			int length = 0;
			// Scanning starts at startIndex, and a startIndex at or past the end gives an empty
			// string. The character that would push the width past len is dropped along with
			// everything after it: for "aあb" with len 2, a makes 1, あ would make 3, so the result
			// is "a".
			for (int i = startIndex; i < num; i++) {
				char c=source.charAt(i);
				if(isHankaku(c)){
					length =length+1;
				}else{
					length =length+2;
				}
				if(length>len){
					break;
				}else{
					buf.append(c);
				}
			}
			res=buf.toString();
		}return res;
	}
	//*バイト数取得
	public static int getByteLength(String source){
		int length = 0;
		// Uses the same 1-or-2 weighting as split, so "aあ" measures 3.
		if(source.length()!=0){			
			int num = source.length();
			for (int i = 0; i < num; i++) {
				char c=source.charAt(i);
				if(isHankaku(c)){
					length =length+1;
				}else{
					length =length+2;
				}
			}return length;
		}else{
			return length;
		}
	}
	//*ネットワーク状態判定
	public static boolean isConnected(Context context){
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, getActiveNetworkInfo returns null, and that counts as
		// disconnected.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if(ni != null){
			return ni.isConnected();
		}else{
			return false;
		}
	}
}
