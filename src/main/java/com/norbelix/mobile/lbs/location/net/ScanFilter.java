package com.norbelix.mobile.lbs.location.net;

import android.net.wifi.ScanResult;

/**
 * Leaves out access points that move with their owner (phone hotspots, car and train Wi-Fi):
 * they say nothing about where the device is.
 */
final class ScanFilter {
	private static final String[] MOBILE_NAMES = { "androidap", "iphone", "android_", "hotspot", "mifi", "huawei-",
			"xiaomi_", "car", "bus", "train", "12306" };

	static boolean isExcluded(ScanResult result) {
		String bssid = BssidUtil.formatBssid(result.BSSID);
		// A locally administered address (second bit of the first octet) is made up by a device,
		// as phones do for their hotspots.
		if (bssid != null && bssid.length() >= 2) {
			int first = Integer.parseInt(bssid.substring(0, 2), 16);
			if ((first & 0x02) != 0) {
				return true;
			}
		}
		if (result.SSID == null) {
			return false;
		}
		String ssid = result.SSID.toLowerCase();
		for (String name : MOBILE_NAMES) {
			if (ssid.startsWith(name) || ssid.contains(" " + name)) {
				return true;
			}
		}
		return false;
	}
}
