/*
 * Handles the reply to the pre-bind card request from PaymentController.bindBankCard. Both kinds
 * of failure hide progress and toast the message. On success, record.paydata and err_show_type go
 * to handleConfirmPayResponse.
 */
package com.valvifen.wallet.pay;

import com.valvifen.wallet.ApiCallback;
import com.garvotor.framework.Logger;

import org.json.JSONObject;

class PaymentCallback extends ApiCallback {
    final PaymentController controller;

    PaymentCallback(PaymentController controller) {
        this.controller = controller;
    }

    @Override
    public void onRequestFailed(int errCode, String errMessage) {
        controller.activity.dismissProgress();
        controller.activity.showToast(controller.activity, errMessage);
    }

    @Override
    public void onResponseError(String errCode, String errMessage, JSONObject data) {
        controller.activity.dismissProgress();
        controller.activity.showToast(controller.activity, errMessage);
    }

    @Override
    public void onSuccess(JSONObject data) {
        controller.activity.dismissProgress();

        try {
            JSONObject record = data.optJSONObject("record");
            String payData = record.optString("paydata");
            // optString returns an empty string for a missing key, so the isEmpty check is what
            // catches an absent paydata; a missing record, bad paydata JSON or this throw all end
            // in notifyFailure(5).
            if (payData == null || payData.isEmpty()) {
                throw new RuntimeException();
            }

            controller.handleConfirmPayResponse(record.optString("err_show_type"), payData);
        } catch (Exception e) {
            Logger.error("QPWalletPaymentController", e);
            notifyFailure(5);
        }
    }

}
