/*
 * Handles the reply to the prepay request from PaymentController.submitPayParams: on success it
 * hides progress and passes record's paydata, err_show_type and inner_trade_code to
 * handleConfirmResponse.
 */
package com.valvifen.wallet.pay;

import com.garvotor.framework.Logger;

import org.json.JSONObject;

class PaymentConfirmCallback extends PayResultCallback {
    final PaymentController controller;

    PaymentConfirmCallback(PaymentController controller, QPWalletBasePayActivity act) {
        super(act);
        this.controller = controller;
    }

    @Override
    public void onSuccess(JSONObject data) {
        controller.activity.dismissProgress();

        try {
            JSONObject record = data.optJSONObject("record");
            // The null default makes a missing paydata key detectable, though an empty string
            // still passes. A missing record, malformed JSON or this throw all end in
            // notifyFailure(5).
            String payData = record.optString("paydata", null);
            if (payData == null) {
                throw new RuntimeException();
            }

            controller.handleConfirmResponse(record.optString("err_show_type"), payData, record
                    .optString("inner_trade_code"));
        } catch (Exception e) {
            Logger.error("QPWalletPaymentController", e);
            notifyFailure(5);
        }
    }

}
