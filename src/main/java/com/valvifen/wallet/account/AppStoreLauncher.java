/*
 * Opens a web page URL inside the app-store package from this app. launchDetailPage reads the
 * installed store's version code and, at or above MIN_APPSTORE_VERSION_CODE, starts the store's
 * WebViewActivity component directly with the URL. Below that code it starts the store's launcher
 * intent with the URL in a "detail_url" extra instead. Both paths tag the intent with this app's
 * package name, the start type and DEFAULT_ACTIVITY_INDEX, and add FLAG_ACTIVITY_NEW_TASK so that
 * a Context which is not an activity can start it.
 */
package com.valvifen.wallet.account;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valvifen.wallet.util.QPWalletUtil;
import com.garvotor.framework.Logger;

public class AppStoreLauncher {
    public static final String USE_WEB_TITLE_KEY = "useWebTitle";
    private static final String APPSTORE_PACKAGE = "com.qihoo.appstore";
    /**
     * Store builds at or above this code get the direct web view launch; older builds get the
     * launcher intent.
     */
    private static final int MIN_APPSTORE_VERSION_CODE = 300050003;
    private static final String START_ACTIVITY_INDEX_KEY = "start_activity_index";
    private static final String FROM_OUT_SIDE_KEY = "from_out_side";
    private static final String IS_EXIT_CLOSE_APPSTORE_KEY = "is_exit_close_appstore";
    private static final String FROM_OUT_SIDE_START_TYPE_KEY = "from_out_side_start_type";
    public static final int DEFAULT_ACTIVITY_INDEX = 15;
    public static final int DEFAULT_LAUNCH_MODE = 0x780;

    /**
     * A null or empty url does nothing at all, so neither branch runs.
     */
    public static void launchDetailPage(Context context, String url, int startType) {
        if (!TextUtils.isEmpty(url)) {
            int appstoreCode = QPWalletUtil.getVersionCode(context, APPSTORE_PACKAGE);
            Logger.e(APPSTORE_PACKAGE+"_versionCode",appstoreCode+"");
            // For example, a version code of 300050003 takes the web view branch, while 300050002
            // falls through to the launcher intent.
            if (appstoreCode >= MIN_APPSTORE_VERSION_CODE) {
                launchWebViewInAppStore(context, url, startType);
            } else {
                try {
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // entry, so the putExtra call below throws and the catch ends the call with
                    // nothing started.
                    Intent i = context.getPackageManager().getLaunchIntentForPackage(APPSTORE_PACKAGE);
                    i.putExtra(FROM_OUT_SIDE_START_TYPE_KEY, startType);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra(IS_EXIT_CLOSE_APPSTORE_KEY, false);
                    i.putExtra(START_ACTIVITY_INDEX_KEY, DEFAULT_ACTIVITY_INDEX);
                    i.putExtra(FROM_OUT_SIDE_KEY, context.getPackageName());
                    i.putExtra("detail_url", url);
                    context.startActivity(i);
                } catch (Exception e) {}
            }
        }
    }

    private static void launchWebViewInAppStore(Context context, String url, int startType) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(APPSTORE_PACKAGE, "com.qihoo.appstore.webview.WebViewActivity"));
            intent.putExtra(START_ACTIVITY_INDEX_KEY, DEFAULT_ACTIVITY_INDEX);
            intent.putExtra(FROM_OUT_SIDE_START_TYPE_KEY, startType);
            intent.putExtra(FROM_OUT_SIDE_KEY, context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(USE_WEB_TITLE_KEY, true);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }
}
