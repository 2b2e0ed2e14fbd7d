/*
 * Stores one long, the last plugin load time in milliseconds, in its own multi-process preferences
 * file. A key never written reads as 0.
 */
package com.qihoo.around._public.plugin.base;

import android.content.Context;

/**
 * When a plugin last finished loading (PluginLoadNotifier records it), kept across processes.
 */
public class PluginTimeHelper {

    static final String PREFS = "plugin_time";
    static final String KEY_LAST_TIME = "last_load_time";

    @SuppressWarnings("deprecation")
    public static long getLastTime(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS).getLong(KEY_LAST_TIME, 0L);
    }

    @SuppressWarnings("deprecation")
    static void setLastTime(Context context, long time) {
        // commit writes to disk before returning, unlike apply.
        context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS).edit().putLong(KEY_LAST_TIME, time).commit();
    }
}
