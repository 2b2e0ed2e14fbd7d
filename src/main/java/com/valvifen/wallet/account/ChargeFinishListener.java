/*
 * Listens for the charge screen's pay result. A true result sets result code 1 on that activity
 * and finishes it, while a false result leaves the screen open.
 */
package com.valvifen.wallet.account;

import com.valvifen.wallet.pay.PayResultListener;

class ChargeFinishListener implements PayResultListener {

    final QPWalletChargeActivity chargeActivity;

    ChargeFinishListener(QPWalletChargeActivity chargeActivity) {
        this.chargeActivity = chargeActivity;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            chargeActivity.setResult(1);
            chargeActivity.finish();
        }
    }
}
