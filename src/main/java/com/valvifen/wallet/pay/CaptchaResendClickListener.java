/*
 * Takes the base captcha activity type, so any screen of that type can use it as the listener of
 * its resend button.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

/**
 * Resending the captcha only calls sendCaptcha; nothing is verified.
 */
class CaptchaResendClickListener extends SafeClickListener {
    final QPWalletBaseCaptchaActivity activity;

    CaptchaResendClickListener(QPWalletBaseCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        activity.sendCaptcha();
    }
}
