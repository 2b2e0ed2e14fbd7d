/*
 * Stand-in for the location request signer in the native library qhapplocation (not rebuilt;
 * stubs/native forwards SignatureUtil's native methods here). It holds no key and signs
 * nothing: requests go out unsigned, and the serial-number query is the plain path.
 */
package com.norbelix.mobile.lbs.location.net;

import android.content.Context;

class SignatureNatives {
	static String calSN(String str) {
		return "sn=" + java.net.URLEncoder.encode(str);
	}

	static void init(Context context, String certSha1, String key) {
	}

	static String sign(String str) {
		return str;
	}

	static void setServerTime(long time) {
	}
}
