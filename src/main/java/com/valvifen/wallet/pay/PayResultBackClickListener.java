/*
 * Back control on the pay result screen; it reports RESULT_SUCCESS with CODE_OK and no data, the
 * same call the done button makes.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class PayResultBackClickListener extends SafeClickListener {
    final QPWalletPayResultActivity activity;

    PayResultBackClickListener(QPWalletPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View view) {
        activity.sendResult(PayResultCodes.RESULT_SUCCESS, PayResultCodes.CODE_OK, null);
    }
}
