/*
 * PayCallback for the card-unbind charge that startChargeForUnbind starts. A failure does nothing
 * here. A success finishes the calling activity, sets QPWalletCheckCardNoActivity.sShowing, and
 * starts the unbind pay flow with the token, seckey and unbind model.
 */
package com.valvifen.wallet.account;

import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.pay.QPWalletCheckCardNoActivity;
import com.valvifen.wallet.pay.QPWalletPayActivity;
import com.valvifen.wallet.pay.QPWalletUnBindBankCardModel;

class UnbindPayCallback implements PayCallback {

    private final QPWalletBaseActivity activity;
    private final QPWalletUnBindBankCardModel unBindModel;

    UnbindPayCallback(QPWalletBaseActivity activity, QPWalletUnBindBankCardModel unBindModel) {
        this.activity = activity;
        this.unBindModel = unBindModel;
    }


    @Override
    public void onFailure(String message) {

    }

    /**
     * Always finishes the calling activity, then starts the unbind pay flow with the decrypted
     * token and seckey.
     */
    @Override
    public void onSuccess(String token, String seckey) {
        activity.finish();
        QPWalletCheckCardNoActivity.sShowing = true;
        QPWalletPayActivity.startUnbindPay(activity, token, seckey, unBindModel);
    }
}
