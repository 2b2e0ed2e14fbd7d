package com.valvifen.wallet.pay;

import android.text.TextUtils;
import android.view.View;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.ui.SafeClickListener;

class CaptchaSubmitClickListener extends SafeClickListener {
    final QPWalletBaseCaptchaActivity activity;

    CaptchaSubmitClickListener(QPWalletBaseCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        // Once maxLength is known, only input of that length is verified; shorter or longer input
        // shows the invalid-captcha toast. With 0 (no length known yet) any non-empty code is.
        if (!TextUtils.isEmpty(activity.captchaInput.getEditText().getText()) &&
                (activity.maxLength <= 0 || activity.captchaInput.getEditText().getText().length() == activity.maxLength)) {
            activity.verifyCaptcha(activity.captchaInput.getEditText().getText().toString());
        } else {
            activity.showToast(activity, QPWalletR.string.qp_wallet_captcha_invalid);
        }
    }
}
