package com.qihoo.around.qmap;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.norbelix.mobile.lbs.appfactory.QHAppFactory;

/**
 * Base of the navigation screens. The first one started sets up the map and navigation SDK
 * (QHAppFactory.init, and the resource copy when init asks for it) before any screen uses it.
 */
public class NaviBaseActivity extends Activity {
	private static final String APP_TAG = "360map";
	private static final String USER_ID = "qihoo_lbs";
	private static boolean sdkReady = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSdk();
	}

	private void initSdk() {
		if (sdkReady) {
			return;
		}
		String appKey = "";
		try {
			ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			if (app.metaData != null && app.metaData.getString("com.qihoo.lbs.KEY") != null) {
				appKey = app.metaData.getString("com.qihoo.lbs.KEY");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (!QHAppFactory.init(getApplicationContext(), APP_TAG, USER_ID, appKey)) {
			QHAppFactory.copyResourceFromAssets(getApplicationContext());
		}
		sdkReady = true;
	}
}
