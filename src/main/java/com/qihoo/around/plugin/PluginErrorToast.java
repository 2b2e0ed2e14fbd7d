/*
 * Runs on the main handler, posted there by PluginLoadListener.onError, and shows a short toast
 * naming the plugin that failed to load. The label is filled into the error_plugin_default string,
 * and only three plugin file names have one.
 */
package com.qihoo.around.plugin;

import android.content.Context;
import android.widget.Toast;

import com.qihoo.around.R;

class PluginErrorToast implements Runnable {
    final PluginLoadListener listener;
    final int errorCode;
    final String pluginName;
    final Context context;
    PluginErrorToast(PluginLoadListener listener, int errorCode, String pluginName, Context ctx) {
        this.listener = listener;
        this.errorCode = errorCode;
        this.pluginName = pluginName;
        this.context = ctx;
    }

    @Override
    public void run() {
        int errCode = errorCode;
        // Matching is by exact apk file name, so any other name shows no toast.
        if ( this.pluginName.equals("qihoo_plugin_safebarcode.apk")) {
            Toast.makeText(context, context.getString(R.string.error_plugin_default, "二维码"), Toast.LENGTH_SHORT).show();
        }else if ( this.pluginName.equals("qihoo_plugin_novel.apk")) {
            Toast.makeText(context, context.getString(R.string.error_plugin_default, "小说"), Toast.LENGTH_SHORT).show();
        }else if ( this.pluginName.equals("qihoo_plugin_MMapPlugin.apk")) {
            Toast.makeText(context, context.getString(R.string.error_plugin_default, "地图导航"), Toast.LENGTH_SHORT).show();
        }
    }
}
