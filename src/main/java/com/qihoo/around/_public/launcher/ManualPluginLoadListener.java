/*
 * Plugin load listener whose callbacks and queries all forward to the shared PluginLoadTracker
 * singleton. Its loading state and double-tap timing are therefore the same state that
 * PluginLoadDelegate sees. SchemeUrlHandler passes it to PluginOpenFilter in openInPlugin. It also
 * calls isQmapUrl, isLoading and isDoubleTap to decide whether a map launch should go ahead.
 */
package com.qihoo.around._public.launcher;

import com.qihoo.plugin.DefaultPluginLoadListenner;
import com.qihoo.plugin.bean.Plugin;

public class ManualPluginLoadListener extends DefaultPluginLoadListenner {

    public ManualPluginLoadListener() {
        setManual(false);
    }


    public boolean isQmapUrl(String url) {
        return PluginLoadTracker.getInstance().isQmapUrl(url);
    }

    /**
     * Each call records the current time in the tracker, so asking has a side effect on the next
     * answer.
     */
    public boolean isDoubleTap() {
        return PluginLoadTracker.getInstance().isDoubleTap();
    }

    @Override
    public void onThrowException(String tag, Throwable t) {
        PluginLoadTracker.getInstance().onThrowException(tag, t);
    }

    @Override
    public void onStart(String tag) {
        PluginLoadTracker.getInstance().onStart(tag);
    }

    @Override
    public void onLoading(String tag, int progress) {
        PluginLoadTracker.getInstance().onLoading(tag, progress);
    }

    @Override
    public void onError(String tag, int errCode) {
        PluginLoadTracker.getInstance().onError(tag, errCode);
    }

    @Override
    public void onComplete(String tag, Plugin plugin) {
        PluginLoadTracker.getInstance().onComplete(tag, plugin);
    }

    public boolean isLoading() {
        return PluginLoadTracker.getInstance().isLoading();
    }


}
