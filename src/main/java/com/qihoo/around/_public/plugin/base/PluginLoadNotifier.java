package com.qihoo.around._public.plugin.base;

import android.content.Context;

/**
 * Told when a plugin has loaded: records the time (PluginTimeHelper) so that other processes
 * start the plugin process early while plugins are in use.
 */
public class PluginLoadNotifier {

    public static void onPluginLoaded(Context context, String pluginName) {
        if (context != null) {
            PluginTimeHelper.setLastTime(context, System.currentTimeMillis());
        }
    }
}
