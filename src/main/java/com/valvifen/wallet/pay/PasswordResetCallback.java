/*
 * Handles the reply to the confirm request posted by PaymentController.confirmSmsCode. Errors go
 * to the base handling, then to the optional listener as false. A success with paydata reports
 * true, then either finishes the payment or starts polling the trade status.
 */
package com.valvifen.wallet.pay;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.Logger;

import org.json.JSONObject;

class PasswordResetCallback extends PayResultCallback {
    final PaymentController controller;

    private final PaymentResultListener resultListener;

    PasswordResetCallback(PaymentController controller,
            QPWalletBasePayActivity activity,
            PaymentResultListener resultListener) {
        super(activity);

        this.controller = controller;

        this.resultListener = resultListener;
    }

    @Override
    public void onResponseError(String errCode, String errMessage, JSONObject data) {
        super.onResponseError(errCode, errMessage, data);

        // For codes 8805 and 8808 the listener is not told of a failure, so it gets no result at
        // all for them.
        if (!"8805".equals(errCode)
                && !"8808".equals(errCode)
                && resultListener != null) {
            resultListener.onResult(false);
        }
    }

    @Override
    public void onSuccess(JSONObject data) {
        try {
            // A missing record throws a NullPointerException on the next line, which the catch
            // turns into notifyFailure(5).
            JSONObject record = data.optJSONObject("record");
            String payData = record.optString("paydata", null);
            // A missing paydata becomes error -2: for payType 1 the message is a fixed text saying
            // the password change failed, otherwise the pay-failed string.
            if (payData == null) {
                if (controller.activity.createOrder.payType == 1) {
                    onResponseError("-2",
                            "修改密码失败，请稍后重试",
                            data);
                } else {
                    onResponseError("-2",
                            controller.activity.getString(QPWalletR.string.qp_wallet_pay_failed),
                            data);
                }
            } else {
                if (resultListener != null) {
                    resultListener.onResult(true);
                }

                // payType 1 finishes at once when result_code is 0000; any other result_code does
                // nothing more after the listener's true.
                if (controller.activity.createOrder.payType == 1) {
                    if ("0000".equals(data.optString("result_code"))) {
                        controller.finishPayment();
                    }
                } else {
                    // Other pay types poll the status with four attempts, each about five seconds
                    // after the last.
                    controller.scheduleQuery(4);
                }
            }
        } catch (Exception e) {
            Logger.error("QPWalletPaymentController", e);
            notifyFailure(5);
        }
    }

}
