/*
 * Turns three broadcast actions into event-bus posts: the order-arrived action posts
 * StopLocateEvent, the observer action forwards its SMS text in a TextHolder, and the alarm action
 * posts a ZoomEvent. Any other action does nothing.
 */
package com.qihoo.around.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.around.QihooApplication;
import com.qihoo.around._public.events.LocationBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.util.PrefUtils;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class OrderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null){
            return;
        }
        // With an empty or missing action there is nothing to match, and returning here keeps the
        // equals calls below from running on null.
        if (TextUtils.isEmpty(intent.getAction())){
            return;
        }
        // Any exception from the posts is swallowed, so no failure propagates out of onReceive.
        try {
            if (intent.getAction().equals("com.qihoo.around.order.arrived")) {
                Logger.debug("order--------ACTION_FILTER_ORDER-----------onOrderSmsArrived");
                // The stored flag is read only for this log line; it does not steer the branch.
                Logger.debug("order--------orderReciver :" + PrefUtils.getBoolean(QihooApplication.getInstance(), "third_order_has_come", false));
                QEventBus.getEventBus().post(new LocationBridge.StopLocateEvent());
            }else if (intent.getAction().equals("com.qihoo.around.order.observer")){
                // This is null when the extra is absent, and the null is forwarded inside the
                // TextHolder unchanged.
                String smsContent = intent.getStringExtra("order_sms_observer");
                Logger.debug("order--------ACTION_FILTER_OBSERVER-----------smsContent:  " + smsContent);
                QEventBus.getEventBus().post(new LocationBridge.TextHolder(smsContent));
            } else if (intent.getAction().equals("com.qihoo.around.myorder.alrm")) {
                // The daily alarm: SmsOrderManager reminds of unused orders.
                QEventBus.getEventBus().post(new LocationBridge.ZoomEvent());
            }
        } catch (Exception e) {
        }
    }
}
