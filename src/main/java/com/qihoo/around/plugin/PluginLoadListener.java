/*
 * Receives load callbacks from PluginManager.loadDefaultPlugins and logs each stage with the
 * plugin name. onError shows a toast through PluginErrorToast. onComplete passes the context
 * stored at construction to PluginLoadNotifier.
 */
package com.qihoo.around.plugin;

import android.app.Application;
import android.content.Context;

import com.qihoo.around._public.plugin.base.PluginLoadNotifier;
import com.qihoo.haosou.msearchpublic.util.Log;
import com.qihoo.plugin.IPluginLoadListener;
import com.qihoo.plugin.bean.Plugin;
import com.qihoo.plugin.core.PluginManager;

public class PluginLoadListener implements IPluginLoadListener {

    protected Context context;
    public PluginLoadListener(Context context){
        this.context = context;
    }

    @Override
    public void onThrowException(String pluginName, Throwable t) {

        Log.debug("loadApkRemote::onThrowException::tag="+pluginName+",thr="+t.getMessage());
        t.printStackTrace();
    }

    @Override
    public void onStart(String pluginName) {
        Log.debug("loadApkRemote::onStart::tag="+pluginName);
    }

    @Override
    public void onLoading(String pluginName,int progress) {
        Log.debug("loadApkRemote::onLoading::tag="+pluginName+",pos="+progress);
    }

    @Override
    public void onError(final String pluginName, final int errorCode) {
        // Posting to the main handler shows the toast on the UI thread, whichever thread reports
        // the error; it uses the framework's application context, not the stored one.
        Application appCtx = PluginManager.getInstance().getApplicationContext();
        PluginManager.getMainHandler().post(new PluginErrorToast(this, errorCode, pluginName, appCtx));
        Log.debug("loadApkRemote::onError::tag="+pluginName+",code="+errorCode);
    }

    @Override
    public void onComplete(String pluginName, Plugin plugin) {
        Log.debug("loadApkRemote::onComplete::tag="+pluginName);
        // Tells the app's PluginLoadNotifier which plugin finished loading, using the context
        // given at construction.
        PluginLoadNotifier.onPluginLoaded(this.context, pluginName);

    }


}
