package com.qihoo.around.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears ACTION_CLOSE_SYSTEM_DIALOGS: when the home key sends the app to the background, loads the
 * plugins as an exit does (AroundActivity.loadPluginsIfNeeded checks whether that is allowed).
 */
class HomeKeyReceiver extends BroadcastReceiver {
    final AroundActivity activity;

    HomeKeyReceiver(AroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason"))) {
            activity.loadPluginsIfNeeded();
        }
    }
}
