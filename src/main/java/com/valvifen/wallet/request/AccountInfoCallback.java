/*
 * Adapts the account-info API reply to an AccountInfoListener. The listener gets a
 * QPWalletAccountInfoModel on success or the failure message. requestUserInfo makes a new instance
 * for each request.
 */
package com.valvifen.wallet.request;

import com.valvifen.wallet.ApiCallback;
import com.valvifen.wallet.request.model.QPWalletAccountInfoModel;

import org.json.JSONObject;

class AccountInfoCallback extends ApiCallback {
    final AccountInfoRequest owner;
    private final AccountInfoListener callback;

    AccountInfoCallback(AccountInfoRequest owner, AccountInfoListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, String message) {
        // Only the message reaches the listener; the numeric code is dropped.
        callback.onFailure(message);
    }

    @Override
    public void onSuccess(JSONObject json) {
        // The listener hears success only when a record exists and the model passes isValid;
        // otherwise fail(CODE_DATA_INVALID) is raised.
        JSONObject record = json.optJSONObject("record");
        if (record != null) {
            QPWalletAccountInfoModel info = new QPWalletAccountInfoModel(record);
            if (info.isValid()) {
                callback.onSuccess(info);
            } else {
                fail(CODE_DATA_INVALID);
            }
        } else {
            fail(CODE_DATA_INVALID);
        }
    }

}
