package com.qihoo.around.sharecore;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.qihoo.around.sharecore.aidl.IOnShareEvent;
import com.qihoo.around.sharecore.aidl.IntentInfo;

/**
 * The share service ("com.qihoo.around.sharecore.ShareService"): its ShareCore binder opens
 * ShareActivity for a ShareResourceFetcher and keeps the listeners that hear share events.
 */
public class ShareService extends Service {
    static final RemoteCallbackList<IOnShareEvent> eventListeners = new RemoteCallbackList<IOnShareEvent>();

    @Override
    public IBinder onBind(Intent intent) {
        return new ShareServiceBinder(this);
    }

    /** Tells every registered listener: "type" (click, success) and "targetPackage" (the channel). */
    static void notifyEvent(String type, String channel) {
        IntentInfo info = new IntentInfo().putExtra("type", type).putExtra("targetPackage", channel);
        synchronized (eventListeners) {
            for (int i = eventListeners.beginBroadcast(); i > 0; ) {
                i--;
                try {
                    eventListeners.getBroadcastItem(i).onEvent(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            eventListeners.finishBroadcast();
        }
    }
}
