/*
 * Handles a click on the charge button. The amount text must parse as a long, or an invalid-amount
 * toast is shown and nothing is sent. Otherwise the same text is submitted as a "person" charge
 * through QPWalletChargeActivity.submitCharge.
 */
package com.valvifen.wallet.account;

import android.view.View;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.ui.SafeClickListener;

class ChargeClickListener extends SafeClickListener {

    final QPWalletChargeActivity activity;

    ChargeClickListener(QPWalletChargeActivity chargeActivity) {
        this.activity = chargeActivity;
    }

    @Override
    public void onSafeClick(View v) {
        try {
            Long.valueOf(activity.amountInput.getInputText());
        } catch (Exception e) {
            activity.showToast(activity, QPWalletR.string.qp_wallet_pay_amount_invalid);
            return;
        }
        QPWalletChargeActivity.submitCharge(activity, activity.amountInput.getInputText(), "person", new ChargeClickCallback(this));
    }
}
