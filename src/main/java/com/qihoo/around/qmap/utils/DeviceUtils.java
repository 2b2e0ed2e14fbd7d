package com.qihoo.around.qmap.utils;

import android.content.Context;

import com.qihoo.around.fanbu.utils.ImUtils;

/**
 * Device identity for the navigation screens: the app's one verify id (ImUtils).
 */
public class DeviceUtils {
	public static String getVerifyId(Context context) {
		return ImUtils.getVerifyId(context);
	}
}
