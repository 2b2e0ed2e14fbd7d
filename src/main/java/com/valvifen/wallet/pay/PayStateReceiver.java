/*
 * Turns the pay-state broadcast for one order into a boolean for the listener: pay_state 100 gives
 * true, and 200 or any other value gives false. After the listener runs it asks its waiter to
 * unregister it, so each registration handles one broadcast.
 */
package com.valvifen.wallet.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PayStateReceiver extends BroadcastReceiver {
    private static final String stateKey = "pay_state";
    private static final int successCode = 100;
    private static final int failCode = 200;

    /* 所属的等待器，收到结果后解除注册 */
    final PayResultWaiter waiter;
    /* 结果回调 */
    private PayResultListener listener;

    public PayStateReceiver(PayResultWaiter waiter, PayResultListener l) {
        this.waiter = waiter;
        this.listener = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A pay_state extra that is absent reads as 0 and counts as failure.
        int state = intent.getExtras().getInt(stateKey);
        if (state == successCode) {
            listener.onResult(true);
        } else if (state == failCode) {
            listener.onResult(false);
        } else {
            listener.onResult(false);
        }
        waiter.unregisterResultReceiver();
    }
}
