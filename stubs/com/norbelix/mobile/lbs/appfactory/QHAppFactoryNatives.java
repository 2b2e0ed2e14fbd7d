/*
 * Stand-in for the native side of the SDK factory in the native library qhappfactory (not
 * rebuilt; stubs/native forwards QHAppFactory's and QHSDKHelper's native methods here). A
 * factory instance is only a handle number; the map renderer and the navigation engine are the
 * stand-ins MapJNI and QHNaviEngine.
 */
package com.norbelix.mobile.lbs.appfactory;

class QHAppFactoryNatives {
	private static long nextHandle = 1;

	static void runOnMainThread(long session, long param) {
	}

	static synchronized long nativeCreateInstance(String dataPath, String userID, String appkey) {
		return nextHandle++;
	}

	static void nativeReleaseInstance(long session) {
	}

	static void androidInit(QHSDKHelper helper, String deviceId, String version) {
	}

	static void androidDone(QHSDKHelper helper) {
	}
}
