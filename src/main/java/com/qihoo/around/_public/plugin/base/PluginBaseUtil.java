package com.qihoo.around._public.plugin.base;

import android.content.Context;

import com.qihoo.around.plugin.MyPluginManager;
import com.qihoo.plugin.core.PluginManager;

/**
 * Makes sure, once per process, that the plugin manager exists and the default plugins are
 * loaded, before a plugin screen is opened.
 */
public class PluginBaseUtil {

    private static boolean sInit;
    private static boolean sLoaded;

    public static synchronized void ensureInit(Context context) {
        if (!sInit) {
            PluginManager.getInstance();
            sInit = true;
        }
    }

    public static synchronized void ensureLoaded(Context context) {
        if (!sLoaded) {
            ensureInit(context);
            MyPluginManager.getInstance().loadPlugins(PluginManager.getInstance(), context.getApplicationContext());
            sLoaded = true;
        }
    }
}
