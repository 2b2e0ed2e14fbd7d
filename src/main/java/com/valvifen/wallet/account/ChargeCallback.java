/*
 * Acts on the outcome of a balance charge. A failure shows the message as a toast, and a success
 * hands the token and seckey to QPWalletPayActivity with the chosen pay mode. In both cases the
 * owning activity is finished first unless finishAfterPay is true.
 */
package com.valvifen.wallet.account;

import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.pay.QPWalletCheckCardNoActivity;
import com.valvifen.wallet.pay.QPWalletPayActivity;

class ChargeCallback implements PayCallback {

    private final boolean finishAfterPay;
    private final QPWalletBaseActivity activity;
    private final int payMode;

    ChargeCallback(boolean finishAfterPay, QPWalletBaseActivity activity, int payMode) {
        this.finishAfterPay = finishAfterPay;
        this.activity = activity;
        this.payMode = payMode;
    }

    @Override
    public void onFailure(String message) {
        activity.showToast(activity, message);
        if (!finishAfterPay) {
            activity.finish();
        }
    }

    @Override
    public void onSuccess(String token, String seckey) {
        if (!finishAfterPay) {
            activity.finish();
        }
        QPWalletCheckCardNoActivity.sShowing = true;
        QPWalletPayActivity.startPay(activity, token, seckey, payMode);
    }
}
