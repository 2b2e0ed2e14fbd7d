/*
 * Handles the reply to an unbind-card request. Success builds the unbind model from the record,
 * stores the entered card number text as idNo and opens the bank card pay screen. Any exception
 * there is logged and ends in fail(5).
 */
package com.valvifen.wallet.pay;

import com.garvotor.framework.Logger;

import org.json.JSONObject;

class UnbindCardCallback extends PayResultCallback {
    final QPWalletCheckCardNoActivity activity;

    UnbindCardCallback(QPWalletCheckCardNoActivity activity, QPWalletBasePayActivity payActivity) {
        // Inherited failure and result handling act on payActivity, not on activity.
        super(payActivity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        activity.dismissProgress();
        try {
            JSONObject record = json.optJSONObject("record");
            QPWalletUnBindBankCardModel model = new QPWalletUnBindBankCardModel(record);
            model.idNo = activity.cardNoEdit.getInputText();
            activity.startActivity(QPWalletBankCardPayActivity.newUnbindCardIntent(activity, model, true, activity.isAuth, activity.canUseBalanceMix));
        } catch (Exception e) {
            Logger.error("QPWalletCheckCardNoActivity", e);
            fail(5);
        }
    }
}
