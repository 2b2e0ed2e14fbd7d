/*
 * Broadcast receiver that, when the plugin-complete action arrives for the qmap package, formats
 * the map script with true and loads it into the activity's WebView.
 */
package com.qihoo.around.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * qmap插件安装完成后，通知H5页面
 *
 */
class PluginCompleteReceiver extends BroadcastReceiver {
    final BrowerActivity activity;

    PluginCompleteReceiver(BrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.qihoo.haosou.action_plugin_complete".equals(intent.getAction())) {
            String packageName = intent.getStringExtra("packageName");
            if ("com.qihoo.msearch.qmap".equals(packageName)) {
                // jsScript is stored on the activity even when no WebView exists to load it.
                activity.jsScript = String.format(activity.mapScriptFormat, true);
                if (activity.webView != null && !TextUtils.isEmpty(activity.jsScript)) {
                    activity.webView.loadUrl(activity.jsScript);
                }
            }
        }
    }
}
