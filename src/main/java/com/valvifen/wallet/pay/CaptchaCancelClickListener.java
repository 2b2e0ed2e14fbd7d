package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

/**
 * Cancelling the captcha only calls sendCaptcha; nothing is verified.
 */
class CaptchaCancelClickListener extends SafeClickListener {
    final QPWalletBaseCaptchaActivity activity;

    CaptchaCancelClickListener(QPWalletBaseCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        activity.sendCaptcha();
    }
}
