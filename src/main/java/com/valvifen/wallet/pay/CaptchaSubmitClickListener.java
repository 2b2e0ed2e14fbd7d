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
        // Only input whose length equals maxLength is verified; shorter or longer input shows the
        // invalid-captcha toast.
        if (!TextUtils.isEmpty(activity.captchaInput.getEditText().getText()) &&
                activity.captchaInput.getEditText().getText().length() == activity.maxLength) {
            activity.verifyCaptcha(activity.captchaInput.getEditText().getText().toString());
        } else {
            activity.showToast(activity, QPWalletR.string.qp_wallet_captcha_invalid);
        }
    }
}
