/*
 * Reads one trade-status query reply for the polling loop. A missing status, any err_msg, or
 * status F becomes a CODE_CANCEL error; W asks the controller for another query with one attempt
 * fewer; any other status finishes the payment.
 */
package com.valvifen.wallet.pay;

import android.text.TextUtils;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.Logger;

import org.json.JSONObject;

class TradeQueryCallback extends PayResultCallback {
    final TradeQueryTask task;

    private final int remainingAttempts;

    TradeQueryCallback(TradeQueryTask task, QPWalletBasePayActivity activity,
            int remainingAttempts) {
        super(activity);
        this.task = task;
        this.remainingAttempts = remainingAttempts;
    }

    @Override
    public void onSuccess(JSONObject data) {
        try {
            JSONObject record = data.optJSONObject("record");

            String status = record.optString("status");
            String errMsg = record.optString("err_msg");
            // Status is checked first, so err_msg is ignored when status is empty.
            if (TextUtils.isEmpty(status)) {
                onResponseError(PayResultCodes.CODE_CANCEL,
                        task.controller.activity.getString(QPWalletR.string.qp_wallet_pay_failed),
                        data);
            } else if (!TextUtils.isEmpty(errMsg)) {
                if (errMsg.startsWith("支付失败，银行预留手机号错误")) {
                    onResponseError(PayResultCodes.CODE_CANCEL,
                            "支付失败，银行预留手机号错误，请核对后重新支付。",
                            data);
                } else {
                    onResponseError(PayResultCodes.CODE_CANCEL,
                            errMsg,
                            data);
                }

            } else if ("F".equals(status)) {
                if (errMsg.startsWith("支付失败，银行预留手机号错误")) {
                    onResponseError(PayResultCodes.CODE_CANCEL,
                            "支付失败，银行预留手机号错误，请核对后重新支付。",
                            data);
                } else {
                    onResponseError(PayResultCodes.CODE_CANCEL,
                            errMsg,
                            data);
                }

            } else {
                if ("W".equals(status)) {
                    // Example: W in a callback built with 2 calls scheduleQuery(1), allowing one
                    // more query; W with 1 calls scheduleQuery(0), which reports the timeout.
                    task.controller.scheduleQuery(remainingAttempts - 1);
                } else {
                    // 其他状态按支付完成处理
                    task.controller.activity.dismissProgress();
                    task.controller.finishPayment();
                }
            }
        } catch (Exception e) {
            // A missing record throws a NullPointerException above and lands here, ending in
            // notifyFailure(5).
            Logger.error("QPWalletPaymentController", e);
            notifyFailure(5);
        }
    }

}
