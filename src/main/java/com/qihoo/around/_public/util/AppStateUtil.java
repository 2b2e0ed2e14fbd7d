package com.qihoo.around._public.util;

import android.os.Build;

/**
 * What this Android release allows: notification priority (API 16), a safe
 * addJavascriptInterface (API 17), and the plugin framework (API 14).
 */
public class AppStateUtil {

    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isPluginEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isLoadPluginsEnabled() {
        return isPluginEnabled();
    }

    public static boolean canLoadPlugins() {
        return isPluginEnabled();
    }
}
