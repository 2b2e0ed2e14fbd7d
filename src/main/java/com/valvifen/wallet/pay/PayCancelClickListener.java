/*
 * Dismisses the pay screen's dialog when its cancel control is tapped. It has no other effect on
 * the payment or the screen.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class PayCancelClickListener extends SafeClickListener {
    final QPWalletBasePayActivity activity;

    PayCancelClickListener(QPWalletBasePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        activity.dismissDialog();
    }
}
