/*
 * Unlike the confirm button, this starts no charge, so the retrieve screen stays open with its
 * selected card unchanged.
 */
package com.valvifen.wallet.account.pwd;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

/**
 * Declined the check charge: only the prompt closes.
 */
class ChargeCancelListener extends SafeClickListener {

    final QPWalletRetrievePhonePwdActivity activity;

    ChargeCancelListener(QPWalletRetrievePhonePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        activity.dismissDialog();
    }
}
