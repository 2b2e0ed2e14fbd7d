/*
 * Client-side handle that starts and binds BgService, waits for its binder and calls it through
 * IServiceProxy. The constructor creates a BgServiceConnection and triggers a start and bind; the
 * connection later fills in service and wakes threads waiting on lock. isConnected waits up to one
 * second for that, retries start and bind through ensureConnected (at most once per 15 seconds),
 * then waits one more second. nextId and updateParams call isConnected first, and nextId falls
 * back to a local counter when no binder is available or the call throws.
 */
package com.qihoo360.comm.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.qihoo360.comm.connection.BgLog;
import com.qihoo360.comm.util.ClientConf;

import java.util.concurrent.atomic.AtomicLong;

public class BgServiceClient {
    /**
     * Written by BgServiceConnection on connect and disconnect; null means no usable binder yet.
     */
    IServiceProxy service = null;
    String ownerKey;
    String groupKey;
    String extraKey;
    ClientConf config = null;

    private Context context;
    private ServiceConnection connection = null;
    /**
     * Monitor shared with BgServiceConnection, which notifies it right after setting service.
     */
    Object lock = "l";
    private boolean bound = false;
    /**
     * 0 makes the first ensureConnected call always run, since current time minus 0 exceeds 15000
     * ms.
     */
    private long lastCheck = 0;
    /**
     * Seeded at construction time plus 5000 ms, so with a start time of 1000000 the first fallback
     * id is 1005001.
     */
    private AtomicLong fallbackCounter = new AtomicLong(System.currentTimeMillis() + 5 * 1000);
    /**
     * Static, so shared by every client; BgServiceConnection sets it from the first getUptime
     * reply and leaves it alone once it is no longer -1.
     */
    static long remoteId = -1;

    public BgServiceClient(Context context, String m1, String m2, String m3, ClientConf config) {
        // extraKey may be null; the other keys, context and config must not be.
        if (context == null || m1 == null || m2 == null || config == null) {
            throw new IllegalArgumentException();
        }
        this.context = context;
        this.ownerKey = m1;
        this.groupKey = m2;
        this.extraKey = m3;
        this.config = config;
        // The connection must exist before ensureConnected, because bindToService passes it to
        // bindService.
        createConnection();
        ensureConnected();
    }

    private synchronized void ensureConnected() {
        // Example: after a check at t=0, a call at t=10 s does nothing and one at t=16 s starts
        // and binds again.
        if (System.currentTimeMillis() - lastCheck > 15 * 1000) {
            startServiceIntent();
            bindToService();
            lastCheck = System.currentTimeMillis();
        }
    }

    private boolean waitForBinder(int timeout) {
        synchronized (lock) {
            if (service == null) {
                try {
                    // A single timed wait; the return value only checks whether service got set,
                    // so a timeout and a notify are told apart that way.
                    lock.wait(timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return service != null;
    }

    private void startServiceIntent() {
        try {
            Intent intent = new Intent(context, BgService.class);
            if (intent != null) {
                intent.putExtra("key1", ownerKey);
                intent.putExtra("key2", groupKey);
                intent.putExtra("key3", extraKey);
                intent.putExtra("key5", config.getPort());
                intent.putExtra("key6", config.getHost());
                intent.putExtra("key4", config.getAppId());
                intent.putExtra("key7", config.getSecret());
                // The keys and config travel as intent extras; any exception here is swallowed.
                context.startService(intent);
            }
        } catch (Exception e) {}
    }

    private void bindToService() {
        if (!bound || service == null) {
            try {
                if (service == null) {
                    Intent intent = new Intent(context, BgService.class);
                    context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                    // bound is set once bindService returns without throwing, whatever it returns.
                    bound = true;
                }
            } catch (Exception e) {}
        }
    }

    private void createConnection() {
        connection = new BgServiceConnection(this);
    }

    public synchronized boolean isConnected() {
        boolean found = true;
        if (service == null) {
            // In the worst case this blocks about two seconds while holding this client's monitor,
            // so other isConnected and updateParams callers wait behind it.
            if (!waitForBinder(1 * 1000)) {
                ensureConnected();
                found = waitForBinder(1 * 1000);
            }
        }
        return found;
    }

    public long nextId() {
        if (!isConnected()) {
            return fallbackCounter.incrementAndGet();
        }
        try {
            return service.nextId();
        } catch (Exception e) {
            BgLog.warn("SB1234", Log.getStackTraceString(e));
            return fallbackCounter.incrementAndGet();
        }
    }

    public synchronized void updateParams(String m1, String m2, String m3) {
        if (isConnected()) {
            try {
                service.register(m1, m2, m3, config.getPort(), config.getHost(), config.getAppId());
                // The keys are stored only after the remote register returns, so a failed call
                // keeps the old keys for the next onServiceConnected.
                this.ownerKey = m1;
                this.groupKey = m2;
                this.extraKey = m3;
            } catch (Exception e) {
                BgLog.warn("SB1234", Log.getStackTraceString(e));
            }
        }
    }

}
