/*
 * Receives bind callbacks for one BgServiceClient. On connect it registers the client's keys and
 * config with the service, records the uptime once for all clients, then publishes the binder and
 * wakes a waiter; on disconnect it clears the binder.
 */
package com.qihoo360.comm.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.qihoo360.comm.connection.BgLog;

/**
 * 连接代理
 *
 */
class BgServiceConnection implements ServiceConnection {
    final BgServiceClient owner;

    BgServiceConnection(BgServiceClient owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.service = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            IServiceProxy sp = IServiceProxy.Stub.asInterface(service);
            // service is published only after register and getUptime succeed; if either throws,
            // the binder stays unset and waiters time out.
            if (sp != null) {
                sp.register(owner.ownerKey, owner.groupKey, owner.extraKey, owner.config.getPort(), owner.config.getHost(), owner.config.getAppId());
                if (BgServiceClient.remoteId == -1) {
                    BgServiceClient.remoteId = sp.getUptime();
                }
                synchronized (owner.lock) {
                    owner.service = sp;
                    owner.lock.notify();
                }
            }
        } catch (Exception e) {
            BgLog.warn("SB1234", Log.getStackTraceString(e));
        }
    }
}
