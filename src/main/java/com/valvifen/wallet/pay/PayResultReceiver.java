/*
 * Receives pay-result broadcasts for the pay screen. A pay_state of 0, which is also the value
 * when the extra is absent, passes the intent to handleIntent, and any other value finishes the
 * screen.
 */
package com.valvifen.wallet.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PayResultReceiver extends BroadcastReceiver {
    final QPWalletBasePayActivity activity;

    PayResultReceiver(QPWalletBasePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int payState = intent.getIntExtra("pay_state", 0);
        if (payState == 0) {
            activity.handleIntent(context, intent);
        } else {
            activity.finish();
        }
    }
}
