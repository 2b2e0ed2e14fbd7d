/*
 * Keeps PushService running: on each time-tick broadcast it scans the running services for
 * PushService's class name and starts the service only if none matches. Other actions are logged
 * and ignored.
 */
package com.qihoo.around.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.around.service.PushService;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.List;

public class TickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        Logger.debug("receive:" + intent.getAction());
        // The system sends this tick once a minute, so the check repeats at that rate while the
        // receiver is registered.
        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
            //判断服务是否运行中
            boolean isServiceRunning = false;
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for the whole list rather than a capped count.
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                    .getRunningServices(Integer.MAX_VALUE);
            // The loop has no break; a match anywhere sets the flag, and later entries cannot
            // clear it.
            for (ActivityManager.RunningServiceInfo info : serviceList) {
                String name = info.service.getClassName();
                if(PushService.class.getName().equals(name)){
                    isServiceRunning = true;
                }
            }
            Logger.debug("isServiceRunning:" + isServiceRunning);
            if (!isServiceRunning) {
                Logger.debug("start Service to another life----------->");
                context.startService(new Intent(context, PushService.class));
            }
        }
    }
}
