/*
 * Registers NotifyManager on the event bus and as the PushClient listener for mnotify messages,
 * and undoes both on destroy. Each start command first applies any push-switch change, then
 * connects or disconnects according to the stored setting. A successful connect records the time
 * and schedules showCached, which later posts ShowCacheNotificationEvent.
 */
package com.qihoo.around.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.qihoo.around._public._interface.Interface_define;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushPreferences;
import com.qihoo.around._public.push.PushMessage;
import com.qihoo.around._public.runtime.RuntimeFlags;
import com.qihoo.around.service.event.ServiceEvents;
import com.qihoo.around.service.notify.NotifyManager;
import com.qihoo.around.service.push.PushClient;

/**
 * Keeps the push connection: owns the PushClient, hands mnotify messages to NotifyManager, and
 * takes the push switch from the settings (action SET_PUSH, extra "switch").
 */
public class PushService extends Service {

    /** Messages that arrive in the first seconds after connecting are queued, then shown together. */
    private static final long QUIET_MILLIS = 180 * 1000L;

    private PushClient pushClient;
    /**
     * Bound to the main looper, so showCached runs on the main thread whatever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showCached = new Runnable() {
        @Override
        public void run() {
            QEventBus.getEventBus().post(new ServiceEvents.ShowCacheNotificationEvent());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        NotifyManager notifyManager = NotifyManager.getInstance(this);
        QEventBus.getEventBus().register(notifyManager);
        pushClient = new PushClient(this);
        pushClient.RegPushMsgListener(PushMessage.module.MOD_MNOTIFY.getName(), notifyManager);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a sticky restart the intent can be null; that skips the switch step and just
        // reapplies the stored setting.
        String action = intent == null ? null : intent.getAction();
        if (Interface_define.Cmd_Action.ACT_CMD_SETPUSH.getName().equals(action)) {
            Interface_define.BOOL_VALUE value = Interface_define.BOOL_VALUE.GetAction(
                    intent.getStringExtra(Interface_define.intent_Param_Switch));
            // A switch value that GetAction does not recognise gives null and leaves the stored
            // setting unchanged.
            if (value != null) {
                PushPreferences.getInstance(this).setPushEnabled(value.getValue());
            }
        }
        if (PushPreferences.getInstance(this).isPushEnabled()) {
            if (pushClient.ConnectToPushServer()) {
                // Stores the connect time as whole seconds since the epoch, truncated to int.
                RuntimeFlags.counter = (int) (System.currentTimeMillis() / 1000);
                // Fires 180000 ms, that is three minutes, after the connect.
                handler.postDelayed(showCached, QUIET_MILLIS);
            }
        } else {
            pushClient.DisConnectFromServer();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The pending showCached is removed first, so no event is posted once the service is gone.
        handler.removeCallbacks(showCached);
        pushClient.DisConnectFromServer();
        QEventBus.getEventBus().unregister(NotifyManager.getInstance(this));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
