/*
 * Handles the reply to a password payment request. A success hands over to
 * PaymentController.finishPayment, and a server error runs the base handling, then empties the
 * password field so it can be retyped.
 */
package com.valvifen.wallet.pay;

import com.valvifen.wallet.view.QPWalletPasswordInputView;

import org.json.JSONObject;

class PasswordPaymentCallback extends PayResultCallback {
    final PaymentController controller;

    private final QPWalletPasswordInputView passwordInput;

    PasswordPaymentCallback(PaymentController controller,
            QPWalletBasePayActivity activity,
            QPWalletPasswordInputView passwordInput) {
        super(activity);

        this.controller = controller;

        this.passwordInput = passwordInput;
    }

    @Override
    public void onResponseError(String errCode, String errMessage, JSONObject data) {
        super.onResponseError(errCode, errMessage, data);

        // The input is null when payWithPassword was called without a password field.
        if (passwordInput != null) {
            passwordInput.setText("");
        }
    }

    @Override
    public void onSuccess(JSONObject data) {
        controller.finishPayment();
    }

}
