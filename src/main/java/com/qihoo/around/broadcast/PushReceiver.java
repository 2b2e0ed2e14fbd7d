/*
 * Starts PushService on any broadcast that carries a non-empty action; the action is only logged,
 * not matched. Any exception from starting the service is swallowed by the catch.
 */
package com.qihoo.around.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.around.service.PushService;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            Logger.debug("PushReciver :" + intent.getAction());
            context.startService(new Intent(context, PushService.class));
        } catch (Exception e) {
        }
    }
}
