/*
 * Turns the plugins-updated broadcast from PluginUpdateFilter.onComplete into a
 * BridgeEvents.ResponseEvent on QEventBus. The expected action is read from the
 * action_for_plugins_updated string resource, the same one the sender uses. Any other action is
 * ignored.
 */
package com.qihoo.around.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.around.R;
import com.qihoo.around._public.events.BridgeEvents;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class PluginsNotifyBroadcastReceiver extends BroadcastReceiver {
    public PluginsNotifyBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("AAA", "ACTION_FOR_PLUGINS_UPDATED=" + context.getString(R.string.action_for_plugins_updated));
        Logger.debug("AAA", intent.getAction());
        String pluginsUpdatedAction = context.getString(R.string.action_for_plugins_updated);
        // The null check on the resource string comes first; a non-matching action posts no event.
        if ((pluginsUpdatedAction != null) && (pluginsUpdatedAction.equals(intent.getAction()))) {
            Logger.debug("AAA", "QEventBus.getEventBus().post(new PluginEvents.OnPluginUpdateEvent()");
            QEventBus.getEventBus().post(new BridgeEvents.ResponseEvent());
            // The extra Log.i line is written only when Logger.isDebug is true.
            if(Logger.isDebug()) {
                Log.i("rjh", "PluginsNotifyBroadcastReceiver:  on receive plugin update broadcast...  \t接收从其他进程更新了插件的通知");
            }
        }
    }
}
