/*
 * Reads the shared location in Constants.LOCATION_INFO through one eagerly created instance. Each
 * instance getter first blocks in WaitForData, then checks the field again, because the wait can
 * end with no data, and in that case returns an empty string. The waiting runs on the caller's
 * thread, so a single getter call can stall that thread for about sixteen seconds. The two static
 * checks read the field without waiting.
 */
package com.qihoo.around.bean.gson;

import android.text.TextUtils;

import com.qihoo.around.config.Constants;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class Position {

	private Position(){
	}
	
	private static Position gInstance = new Position();
	public static Position GetInstace(){
		return gInstance;
	}
	
	
	public static boolean IsLocationInvalid (){
		return (Constants.LOCATION_INFO == null);
	}
	public static boolean IsLocationValid(){
		return (Constants.LOCATION_INFO != null);
	}
	
	// Polls once per second for up to about 16 seconds until a location is available
	public void WaitForData(){
		int n = 0;
		while (Constants.LOCATION_INFO == null){
			try {
				Thread.sleep(1000);
				n++;
				// Checked after the increment, so the loop sleeps at most 16 times before giving
				// up.
				if (n>15) break;
			} catch (InterruptedException e) {
				Logger.logException(e);
				// An interrupt ends the wait early, and the getter then falls through to its null
				// check.
				break;
			}
		}
	}
	
	public String getLatitude(){
		WaitForData();
		if (Constants.LOCATION_INFO == null) return "";
		else return String.valueOf(Constants.LOCATION_INFO.getLatitude());
	}
	
	public String getLongitude(){
		WaitForData();
		if (Constants.LOCATION_INFO == null) return "";
		else return  String.valueOf(Constants.LOCATION_INFO.getLongitude());
	}
	
	public String getAccuracy(){
		WaitForData();
		if (Constants.LOCATION_INFO == null) return "";
		else return String.valueOf(Constants.LOCATION_INFO.getAccuracy());
	}
	
	public String getAltitude(){
		WaitForData();
		if (Constants.LOCATION_INFO == null) return "";
		else return String.valueOf(Constants.LOCATION_INFO.getAltitude());
	}
	
	public String getCity(){
		WaitForData();
		String res = "";
		if (Constants.LOCATION_INFO == null) res = "";
		else {
			res = Constants.LOCATION_INFO.getCity();
			if (!TextUtils.isEmpty(res)){
				// Only one trailing 市 is removed, so 上海市 becomes 上海; a null or empty city yields
				// an empty string.
				if (res.endsWith("市")) {
					res = res.substring(0, res.length()-1);
				}
			}
	        else {
	        	res = "";
	        }
		}
		return res;
	}
	
	public String getCityCode(){
		WaitForData();
		if (Constants.LOCATION_INFO == null) return "";
		else return Constants.LOCATION_INFO.getAdcode();
	}
}
