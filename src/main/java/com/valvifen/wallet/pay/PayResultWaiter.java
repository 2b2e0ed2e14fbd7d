/*
 * Starts the pay screen for an order and waits for the outcome as a broadcast whose action is the
 * order number followed by "com.garvotor.result". Each pay call first drops any earlier receiver,
 * registers a fresh PayStateReceiver for the order, then launches QPWalletPayActivity. The
 * receiver unregisters itself after its first result, and cancel drops it early; the receiver
 * field holds at most one at a time.
 */
package com.valvifen.wallet.pay;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.valvifen.wallet.QPWalletBaseActivity;

public class PayResultWaiter {
    private QPWalletBaseActivity mActivity;
    private PayStateReceiver receiver;

    public PayResultWaiter(QPWalletBaseActivity activity) {
        mActivity = activity;
    }

    private void listenForResult(String orderNo, PayResultListener l) {
        registerResultReceiver(orderNo, l, false);
    }

    private void registerResultReceiver(String orderNo, PayResultListener l, boolean sticky) {
        IntentFilter filter = new IntentFilter(orderNo + "com.garvotor.result");
        receiver = new PayStateReceiver(this, l);
        // From Android 13 a registered receiver must be marked exported or not; not exported keeps
        // broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(receiver, filter);
        }
    }

    private void startPayActivity(String orderNo, String token) {
        // A plain pay call opens the pay screen with index 0.
        startPayActivityWithType(orderNo, token, 0);
    }

    private void startPayActivityWithType(String orderNo, String token, int index) {
        // The check-card screen's static sShowing flag is set before the pay screen opens.
        QPWalletCheckCardNoActivity.sShowing = true;
        QPWalletPayActivity.startPay(mActivity, orderNo, token, index);
    }

    final void unregisterResultReceiver() {
        // The null check makes every call after the first do nothing, whether it comes from
        // cancel, a new pay call or the receiver itself.
        if (receiver != null) {
            mActivity.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void cancel() {
        unregisterResultReceiver();
    }

    public void payWithType(String orderNo, String token, int type, PayResultListener l) {
        unregisterResultReceiver();
        listenForResult(orderNo, l);
        startPayActivityWithType(orderNo, token, type);
    }

    public void pay(String orderNo, String token, PayResultListener l) {
        unregisterResultReceiver();
        listenForResult(orderNo, l);
        startPayActivity(orderNo, token);
    }

}
