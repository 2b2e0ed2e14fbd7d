/*
 * Binder stub behind the ShareCore interface: share stores the caller's fetcher in the
 * ShareManager singleton and starts ShareActivity with the async and night-mode flags, while
 * registShareEventListener adds listeners to the service's static list.
 */
package com.qihoo.around.sharecore;

import android.content.Intent;
import android.os.RemoteException;

import com.qihoo.around.sharecore.aidl.IOnShareEvent;
import com.qihoo.around.sharecore.aidl.ShareCore;
import com.qihoo.around.sharecore.aidl.ShareResourceFetcher;

class ShareServiceBinder extends ShareCore.Stub {
    final ShareService service;

    ShareServiceBinder(ShareService service) {
        this.service = service;
    }

    @Override
    public void share(ShareResourceFetcher data,
                      boolean isAsync,boolean isNightMode) throws RemoteException {
        // The fetcher goes into the singleton before the activity starts; each share call
        // overwrites the previous fetcher.
        ShareManager.getInstance().setCallback(data);
        Intent intent=new Intent(service, ShareActivity.class);
        intent.putExtra("is_async",isAsync);
        intent.putExtra("is_night_mode",isNightMode);
        // NEW_TASK is needed because the activity is started from a Service context rather than
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }

    @Override
    public void registShareEventListener(IOnShareEvent listener) throws RemoteException {
        // A null listener is silently ignored.
        if (listener != null) {
            ShareService.eventListeners.register(listener);
        }
    }
}
