package com.norbelix.mobile.lbs.location.net;

import android.net.wifi.ScanResult;

/**
 * Access point address helpers. A key is the BSSID as 12 lower-case hex digits.
 */
final class BssidUtil {

	static String formatBssid(String bssid) {
		if (bssid == null) {
			return null;
		}
		return bssid.replace(":", "").replace("-", "").trim().toLowerCase();
	}

	static String toKey(String bssid) {
		return formatBssid(bssid);
	}

	static boolean isInvalidBssid(String bssid) {
		if (bssid == null || bssid.length() != 12) {
			return true;
		}
		if (!bssid.matches("[0-9a-f]{12}")) {
			return true;
		}
		return "000000000000".equals(bssid) || "ffffffffffff".equals(bssid);
	}

	/**
	 * An access point is left out when its address is invalid or its owner opted out of
	 * location services by ending the network name in "_nomap".
	 */
	static boolean isExcluded(ScanResult result) {
		if (isInvalidBssid(formatBssid(result.BSSID))) {
			return true;
		}
		return result.SSID != null && result.SSID.endsWith("_nomap");
	}
}
