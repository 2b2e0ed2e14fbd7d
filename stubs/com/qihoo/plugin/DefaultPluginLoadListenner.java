// Stand-in for the plugin framework's class com.qihoo.plugin.DefaultPluginLoadListenner (not in
// the tree): a load listener with empty callbacks that tells PluginOpenFilter whether to launch
// the activity itself (not manual) and whether for a result.
package com.qihoo.plugin;

import com.qihoo.plugin.bean.Plugin;

public class DefaultPluginLoadListenner implements IPluginLoadListener {

    private boolean manual;
    private boolean forResult;
    private int requestCode = -1;

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public boolean isManual() {
        return manual;
    }

    public boolean isForResult() {
        return forResult;
    }

    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public void onStart(String pluginName) {
    }

    @Override
    public void onLoading(String pluginName, int progress) {
    }

    @Override
    public void onError(String pluginName, int errorCode) {
    }

    @Override
    public void onComplete(String pluginName, Plugin plugin) {
    }

    @Override
    public void onThrowException(String pluginName, Throwable t) {
    }
}
