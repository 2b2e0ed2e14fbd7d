package com.qihoo360.comm.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qihoo360.comm.connection.ConnectionEngine;
import com.qihoo360.comm.message.Action;
import com.qihoo360.comm.util.ClientConf;

/**
 * The IM client's connection service. BgServiceClient starts it with the login keys and the
 * server settings (extras key1..key7) and binds it; it runs the ConnectionEngine and passes each
 * event (an Action) to the app's receiving service as the extra "packet".
 * ACTION_SHUTDOWN stops the connection.
 */
public class BgService extends Service implements ConnectionEngine.Listener {
    public static final String ACTION_SHUTDOWN = "com.qihoo360.comm.service.ACTION_SHUTDOWN";
    /** The app's service that handles the events. */
    private static final String RECEIVER_SERVICE = "com.qihoo.around.fanbu.service.ReceiveBusinessService";

    static String secret;
    ClientConf config;
    ConnectionEngine engine;

    @Override
    public IBinder onBind(Intent intent) {
        return new BgServiceBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_SHUTDOWN.equals(intent.getAction())) {
                if (engine != null) {
                    engine.stop();
                }
                stopSelf();
                return START_NOT_STICKY;
            }
            if (intent.hasExtra("key1")) {
                secret = intent.getStringExtra("key7");
                if (config == null) {
                    config = new ClientConf(intent.getIntExtra("key5", 0), intent.getStringExtra("key6"),
                            intent.getStringExtra("key4"), secret);
                }
                register(intent.getStringExtra("key1"), intent.getStringExtra("key2"),
                        intent.getStringExtra("key3"), config);
            }
        }
        return START_STICKY;
    }

    /**
     * Logs in as owner (account) with group (token) and extra (device id); a running connection
     * with other credentials logs in again.
     */
    synchronized void register(String owner, String group, String extra, ClientConf conf) {
        if (engine == null) {
            engine = new ConnectionEngine(conf, this);
        }
        engine.start(owner, group, extra);
    }

    @Override
    public void onAction(Action action) {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), RECEIVER_SERVICE);
        intent.putExtra("packet", action);
        try {
            startService(intent);
        } catch (Exception e) {
            com.qihoo360.comm.connection.BgLog.warn("BgService", "cannot deliver " + action + ": " + e);
        }
    }

    @Override
    public void onDestroy() {
        if (engine != null) {
            engine.stop();
        }
        super.onDestroy();
    }
}
