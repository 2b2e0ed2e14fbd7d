/*
 * Handles the reply to a bind-card request from the card number check screen. onFailure and
 * onResult both run the base handling, close the progress indicator and toast the server message.
 * onSuccess builds the bank card model from the record, adds state kept on the activity, and opens
 * the bank card pay screen through newBindCardIntent.
 */
package com.valvifen.wallet.pay;

import com.valvifen.wallet.ApiCallback;
import com.valvifen.wallet.account.mybankcard.QPWalletBindkBankcardModel;
import com.garvotor.framework.Logger;

import org.json.JSONObject;

class BindCardCallback extends ApiCallback {
    final QPWalletCheckCardNoActivity activity;

    BindCardCallback(QPWalletCheckCardNoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String message) {
        super.onFailure(code, message);
        activity.dismissProgress();
        activity.showToast(context, message);
    }

    @Override
    public void onResult(String code, String message, JSONObject record) {
        super.onResult(code, message, record);
        activity.dismissProgress();
        activity.showToast(context, message);
    }

    @Override
    public void onSuccess(JSONObject json) {
        activity.dismissProgress();
        try {
            // optJSONObject gives null when record is missing, and the model is still built from
            // that value.
            JSONObject record = json.optJSONObject("record");
            QPWalletBindkBankcardModel model = new QPWalletBindkBankcardModel(record);
            // isBound takes hasMobilePwd and bindTime takes withdrawAmount, so the pay screen gets
            // these activity values only through the model.
            model.isBound = activity.hasMobilePwd;
            model.bindType = activity.bindType;
            model.bindTime = activity.withdrawAmount;
            activity.startActivity(QPWalletBankCardPayActivity.newBindCardIntent(activity, model, true, activity.isAuth, activity.canUseBalanceMix));
        } catch (Exception e) {
            // Any exception while building the model or opening the next screen is logged and
            // turned into fail(CODE_DATA_INVALID).
            Logger.error("QPWalletCheckCardNoActivity", e);
            fail(CODE_DATA_INVALID);
        }
    }
}
