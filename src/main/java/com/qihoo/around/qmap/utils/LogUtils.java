package com.qihoo.around.qmap.utils;

import android.util.Log;

/**
 * Debug log of the navigation screens; silent unless DEBUG is set.
 */
public class LogUtils {
	private static final String TAG = "qmap";
	public static boolean DEBUG = false;

	public static void setDebug(boolean debug) {
		DEBUG = debug;
	}

	public static void d(String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (DEBUG) {
			Log.i(TAG, msg);
		}
	}
}
