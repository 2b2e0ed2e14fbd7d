package com.valvifen.wallet.account;

import android.content.Intent;
import android.view.View;

import com.valvifen.wallet.ActivityLauncher;
import com.garvotor.framework.ui.SafeClickListener;

/**
 * Charge button of the wallet home: opens the charge screen; result 1 (charged) reloads the
 * balance.
 */
class ChargeEntryClickListener extends SafeClickListener {

    final QPWalletIndexActivity activity;

    ChargeEntryClickListener(QPWalletIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        ActivityLauncher.startForResult(activity, new Intent(activity, QPWalletChargeActivity.class), 2);
    }
}
