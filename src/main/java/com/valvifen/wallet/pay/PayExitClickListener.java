/*
 * Handles leaving the pay screen. The dialog is closed first; then a screen with an order reports
 * cancellation, while one without an order just finishes.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.ui.SafeClickListener;

class PayExitClickListener extends SafeClickListener {
    final QPWalletBasePayActivity activity;

    PayExitClickListener(QPWalletBasePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        activity.dismissDialog();
        if (activity.createOrder != null) {
            // Status 300 and code -1 carry the localized cancel text.
            activity.sendResult(300, "-1", activity.getString(QPWalletR.string.qp_wallet_pay_state_cancel));
        } else {
            activity.finish();
        }
    }
}
