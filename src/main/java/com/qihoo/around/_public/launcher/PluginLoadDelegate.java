/*
 * Implements the plugin load listener interface by forwarding every event and query to the shared
 * PluginLoadTracker singleton, the same state ManualPluginLoadListener reads.
 * SchemeUrlHandler.openInPluginIfReady uses it to gate map-plugin launches.
 */
package com.qihoo.around._public.launcher;

import com.qihoo.plugin.IPluginLoadListener;
import com.qihoo.plugin.bean.Plugin;

public class PluginLoadDelegate implements IPluginLoadListener {

    public boolean isQmapUrl(String url) {
        return PluginLoadTracker.getInstance().isQmapUrl(url);
    }

    /**
     * Updates the shared last-tap time on every call.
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
    public void onLoading(String tag, int current) {
        PluginLoadTracker.getInstance().onLoading(tag, current);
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
