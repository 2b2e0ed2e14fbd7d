/*
 * Closes the withdrawal result screen when its close control is tapped, by finishing the activity
 * it was built with.
 */
package com.valvifen.wallet.account.withdraw;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class ResultCloseListener extends SafeClickListener {

    final QPWalletWithdrawResultActivity activity;

    ResultCloseListener(QPWalletWithdrawResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        activity.finish();
    }
}
