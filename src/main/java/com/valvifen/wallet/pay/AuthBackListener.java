package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

/**
 * Click handler that asks the auth activity to confirm giving up.
 */
class AuthBackListener extends SafeClickListener {

    final QPWalletAuthActivity activity;

    AuthBackListener(QPWalletAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        activity.confirmGiveUp();
    }
}
