/*
 * Forwards every broadcast it receives to the owning activity's onIntentBroadcast; the activity
 * registers it in onCreate and unregisters it in onDestroy.
 */
package com.valvifen.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityReceiver extends BroadcastReceiver {

    final QPWalletBaseActivity activity;

    ActivityReceiver(QPWalletBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onIntentBroadcast(intent);
    }

}
