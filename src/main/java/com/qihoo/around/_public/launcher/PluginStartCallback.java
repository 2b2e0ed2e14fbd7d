/*
 * Waits for the plugin process to connect, then replays the original open request on its
 * SchemeUrlHandler with the same context, URL, extras and flags. Because openUrlWithFlags now
 * finds the process running, the replay goes through openInPlugin or the system fallback.
 */
package com.qihoo.around._public.launcher;

import android.content.Context;

import com.qihoo.plugin.IStartPluginProcessListener;
import com.qihoo.plugin.aidl.IPluginProcess;

import java.util.HashMap;

class PluginStartCallback implements IStartPluginProcessListener {
    final SchemeUrlHandler outer;
    final Context context;
    final String url;
    final HashMap params;
    final Integer flags;

    PluginStartCallback(SchemeUrlHandler owner, Context context, String url, HashMap params, Integer flags) {
        this.outer = owner;
        this.context = context;
        this.url = url;
        this.params = params;
        this.flags = flags;
    }

    @Override
    public void onConnected(IPluginProcess process) {
        outer.openUrlWithFlags(context, url, params, flags);
    }
}
