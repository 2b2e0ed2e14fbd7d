/*
 * Back control of the bank-card pay screen: it closes the screen when the activity's canGoBack
 * flag is set, and otherwise asks the user to confirm giving up.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class BankCardBackClickListener extends SafeClickListener {
    final QPWalletBankCardPayActivity activity;

    BankCardBackClickListener(QPWalletBankCardPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View view) {
        if (activity.canGoBack) {
            activity.finish();
        } else {
            activity.confirmGiveUp();
        }
    }
}
