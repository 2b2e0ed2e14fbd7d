/*
 * Process-wide singleton holding plugin load state. Start and progress events set the loading
 * flag, while completion, error and exception events clear it. It also recognizes map-plugin URLs
 * by prefix and detects repeated taps.
 */
package com.qihoo.around._public.launcher;

import android.os.SystemClock;

import com.qihoo.haosou.msearchpublic.util.Log;
import com.qihoo.plugin.IPluginLoadListener;
import com.qihoo.plugin.bean.Plugin;

public class PluginLoadTracker implements IPluginLoadListener {

    private static final PluginLoadTracker instance = new PluginLoadTracker();

    private boolean loading;

    private long lastClickTime;

    public static PluginLoadTracker getInstance() {
        return instance;
    }

    public boolean isQmapUrl(String url) {
        return url != null && url.startsWith("openapp://com.qihoo.msearch.qmap/");
    }

    public boolean isDoubleTap() {
        long currTime = SystemClock.uptimeMillis();
        // Example: a previous tap at uptime 10,000 ms and this one at 11,500 ms gives 1,500 <
        // 2,000, so true; at 12,500 ms the gap is 2,500, so false. The time is stored even when
        // true.
        boolean isDoubleTap = (currTime - lastClickTime) < 2000;
        lastClickTime = currTime;
        return isDoubleTap;
    }

    @Override
    public void onThrowException(String tag, Throwable throwable) {
        loading = false;
    }

    @Override
    public void onStart(String tag) {
        loading = true;
    }

    @Override
    public void onLoading(String tag, int current) {
        loading = true;
    }

    @Override
    public void onError(String tag, int errorCode) {
        loading = false;
    }

    @Override
    public void onComplete(String tag, Plugin plugin) {
        Log.debug("loadApkRemote::onComplete::tag=" + tag);
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }
}
