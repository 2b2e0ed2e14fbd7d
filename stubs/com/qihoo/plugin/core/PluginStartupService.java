// Stand-in for the plugin framework's service com.qihoo.plugin.core.PluginStartupService (not in
// the tree): the service that keeps the plugin process up. PluginManager binds it to connect; the
// action "haosou_exit_plugin_process" stops it and ends the ":plugin" process it runs in.
package com.qihoo.plugin.core;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

public class PluginStartupService extends Service {

    static final String ACTION_EXIT = "haosou_exit_plugin_process";

    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_EXIT.equals(intent.getAction())) {
            stopSelf();
            if (Build.VERSION.SDK_INT >= 28 && Application.getProcessName() != null
                    && Application.getProcessName().endsWith(":plugin")) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }
}
