/*
 * Binds the share service: on connect it stores the interface and starts a share with the
 * activity's share callback; on disconnect it clears the reference.
 */
package com.qihoo.around.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.qihoo.around.sharecore.aidl.ShareCore;

/**
 * ShareService Connection
 */
class ShareServiceConnection implements ServiceConnection {
    final ShakeActivity activity;

    ShareServiceConnection(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.shareService = ShareCore.Stub.asInterface(service);
        try {
            // A failing share call prints its trace and shows a toast; shareService stays set.
            activity.shareService.share(activity.shareCallback, false, false);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "打开分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.shareService = null;
    }
}
