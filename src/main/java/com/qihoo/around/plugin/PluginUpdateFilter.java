/*
 * Passed to doUpdate by MyPluginManager.checkUpdate to gate plugin updates. onCheckUpdate allows a
 * check only when the update manager reports Wi-Fi. onUpdate lets every update through except tag
 * "map", which also needs API 14 or later, more than 30 available space from DeviceIdUtil and
 * Wi-Fi from NetworkUtil. After a failed update the update config file is deleted. A finished
 * update is broadcast with action_for_plugins_updated, which PluginsNotifyBroadcastReceiver
 * listens for.
 */
package com.qihoo.around.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.qihoo.around.R;
import com.qihoo.around._public.util.DeviceIdUtil;
import com.qihoo.around._public.util.NetworkUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.plugin.bean.UpdateInfo;
import com.qihoo.plugin.update.PluginUpdateManager;
import com.qihoo.plugin.update.UpdateFilter;

import java.io.File;
import java.util.List;

final class PluginUpdateFilter extends UpdateFilter{

    final Context context;

    final PluginUpdateManager updateManager;

    PluginUpdateFilter(Context context, PluginUpdateManager updateManager) {
        this.context = context;
        this.updateManager = updateManager;
    }

    @Override
    public boolean onCheckUpdate() {
        Logger.debug("MapPlugin", "onCheckUpdate");
        return updateManager.isWifiConnected(this.context);
    }

    @Override
    public boolean onUpdate(boolean forced, UpdateInfo update) {
        Logger.debug("MapPlugin", "onUpdate");
        boolean updateHasShowed = true;

        boolean is4_0up = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

        if ("map".equals(update.getTag())) {
            // The raw value from getAvailableSpace is compared with 30 in whatever unit that
            // method returns.
            boolean isVolumeEnough = (DeviceIdUtil.getAvailableSpace(context) > 30L);
            boolean isWifi = NetworkUtil.isWifi(context);
            Logger.debug("MapPlugin","MyPluginManager is4_0up:"+is4_0up+" isVolumeEnough:"+isVolumeEnough);
            Logger.debug("AAA", "onUpdate is4_0up.........." + is4_0up);
            Logger.debug("AAA", "onUpdate isVolumeEnough.........." + isVolumeEnough);
            Logger.debug("AAA", "onUpdate isWifi.........." + isWifi);
            // Example: a map update on API 21 with Wi-Fi but 10 available space gives false; any
            // non-map tag keeps the default true.
            updateHasShowed = is4_0up && isVolumeEnough && isWifi;
        }

        return updateHasShowed;
    }

    @Override
    public boolean onUpdateList(List<UpdateInfo> updates) {
        Logger.debug("MapPlugin", "onUpdateList");
        // Accepts every update list without looking at it.
        return true;
    }

    @Override
    public void onThrowException(UpdateInfo update, Exception ex) {
        Logger.debug("MapPlugin", "onThrowException");
        // The superclass handling runs first, then update.xml is deleted via
        // MyPluginManager.deleteUpdateConfig.
        super.onThrowException(update, ex);
        MyPluginManager.deleteUpdateConfig(this.context);
    }

    @Override
    public void onComplete(UpdateInfo update, File apk, long downloadTimes) {
        Logger.debug("AAA", "onComplete");
        super.onComplete(update, apk, downloadTimes);
        // The action comes from a string resource, and PluginsNotifyBroadcastReceiver compares
        // against the same resource, so sender and receiver share one value.
        Intent intent = new Intent( context.getString(R.string.action_for_plugins_updated));
        context.sendBroadcast(intent);
    }

}
