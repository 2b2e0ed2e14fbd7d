/*
 * Links a ShareManager to the share service. On connect it stores the ShareCore interface on the
 * owner and starts the pending share at once, with the owner as the content fetcher. A
 * RemoteException shows a toast and clears the reference, and a disconnect clears it too, so the
 * next share() binds again.
 */
package com.qihoo.around.dispatch;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.qihoo.around.sharecore.aidl.ShareCore;

class ShareServiceConnection implements ServiceConnection {

    final ShareManager owner;

    ShareServiceConnection(ShareManager owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        owner.shareService = ShareCore.Stub.asInterface(service);
        try {
            owner.shareService.share(owner, true, false);
        } catch (RemoteException e) {
            e.printStackTrace();
            Toast.makeText(owner.context, "打开分享失败", Toast.LENGTH_LONG).show();
            owner.shareService = null;
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.shareService = null;
    }
}
