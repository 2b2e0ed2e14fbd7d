/*
 * Handles the server's reply to a pay-order request by decrypting the order data, building a
 * PayInfo from it and handing control back to the pay activity. On success it may store a new auth
 * model and sets activity.payOrder and mixPayEnabled. It then either leaves for the card-binding
 * screens when createOrder.type is 1 or calls decidePaymentFlow. Any parse or validation failure
 * ends in onFailure(5), and a request error ends in handlePayResult.
 */
package com.valvifen.wallet.pay;

import android.content.Intent;

import com.valvifen.wallet.ApiCallback;
import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.pay.model.PayChannels;
import com.valvifen.wallet.pay.model.PayInfo;
import com.valvifen.wallet.pay.model.PayModeParser;
import com.valvifen.wallet.request.model.QPWalletAuthModel;
import com.valvifen.wallet.util.QPWalletUtil;
import com.garvotor.framework.Logger;
import com.garvotor.framework.util.Base64Util;
import com.garvotor.framework.util.ByteUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class PayOrderCallback extends ApiCallback {

    final QPWalletPayActivity activity;

    PayOrderCallback(QPWalletPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Progress is dismissed first on both paths, so a failure does not leave it showing.
        activity.dismissProgress();
        activity.handlePayResult("2", "2", errorMessage, "-2");
    }

    @Override
    public void onOrderResponse(JSONObject json) {
        activity.dismissProgress();

        try {
            PayInfo payOrder = new PayInfo();
            payOrder.channels = new PayChannels();

            // orderdata is Base64 text; it is AES-decrypted with the sign key from createOrder and
            // then unpacked into JSON text.
            String encryptOrderData = json.getString("orderdata");
            String signKey = activity.createOrder.signKey;

            byte[] decryptBytes = QPWalletUtil.getDeAesSign(activity,
                    Base64Util.decode(encryptOrderData), signKey);

            String orderInfo = new String(ByteUtil.unpack(decryptBytes));
            if (decryptBytes == null) {
                throw new RuntimeException();
            }

            JSONObject orderInfoJSON = new JSONObject(orderInfo);

            // 保存用户信息
            QPWalletAuthModel model = new QPWalletAuthModel(orderInfoJSON);

            // A successful reply with a non-empty token replaces the shared auth model; otherwise
            // the old model is kept.
            if (model != null && model.success) {
                if (!(model.token == null || model.token.equals(""))) {
                    QPWalletBaseActivity.authModel = model;
                }
            }

            // Every key, support included, is also copied into channels as a string.
            for (Iterator<String> it = orderInfoJSON.keys(); it.hasNext();) {
                String key = it.next();
                // 解析支持的支付方式
                if ("support".equals(key)) {
                    JSONArray array = orderInfoJSON.getJSONArray(key);

                    // Each support entry names its pay_mode. A parse failure on one entry is
                    // logged and skipped so the other modes still load, but a missing pay_mode
                    // throws out to the outer catch.
                    for (int i = 0; i <= array.length() - 1; ++i) {
                        JSONObject support = array.getJSONObject(i);
                        String type = support.getString("pay_mode");

                        try {
                            PayModeParser.parse(payOrder, type, support);
                        } catch (Exception ignored) {
                            Logger.e("QPWalletPayActivity",
                                    ignored);
                        }
                    }
                }
                String value = orderInfoJSON.getString(key);
                payOrder.channels.put(key, value);
            }

            // activity.payOrder is assigned only after isValid passes, so an invalid order never
            // reaches the activity.
            if (!payOrder.isValid()) {
                throw new RuntimeException();
            }

            activity.payOrder = payOrder;

            // 针对支持余额支付赋值
            activity.mixPayEnabled = activity.payOrder.options.balanceEnabled;

            // Type 1 skips the pay dialog: with an unbind_card extra it opens card payment for
            // that card, otherwise it opens the card number check screen. The activity finishes in
            // either case.
            if (activity.createOrder.type == 1) {
                if (activity.getIntent().getParcelableExtra("unbind_card") != null) {
                    QPWalletUnBindBankCardModel unBindBankcardModel = activity
                            .getIntent()
                            .getParcelableExtra("unbind_card");
                    activity.startActivity(QPWalletBankCardPayActivity
                            .newUnbindCardIntent(activity,
                                    unBindBankcardModel, false, true,
                                    activity.mixPayEnabled));
                    activity.finish();
                } else {
                    Intent intent = QPWalletCheckCardNoActivity
                            .createAuthIntent(activity, false, true,
                                    activity.mixPayEnabled);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else {
                activity.decidePaymentFlow();
            }
        } catch (Exception e) {
            Logger.e("QPWalletPayActivity", e);
            // Any exception from decryption, JSON parsing or validation lands here as failure code
            // 5.
            onFailure(5);
        }
    }
}
