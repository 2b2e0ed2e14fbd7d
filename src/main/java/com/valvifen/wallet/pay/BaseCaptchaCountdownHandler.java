/*
 * Runs the resend-button countdown on a captcha screen, holding the activity weakly so a finished
 * or collected screen ends the chain.
 */
package com.valvifen.wallet.pay;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class BaseCaptchaCountdownHandler extends Handler {
    private WeakReference activityRef;

    public BaseCaptchaCountdownHandler(QPWalletBaseCaptchaActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (activityRef.get() == null || ((QPWalletBaseCaptchaActivity) activityRef.get()).isFinishing()) {
            return;
        }
        // what is the seconds left: sending 3 shows 3秒, 2秒 and 1秒 a second apart, then 0 calls
        // enableResend.
        if (msg.what > 0) {
            sendEmptyMessageDelayed(msg.what - 1, 1000);
            ((QPWalletBaseCaptchaActivity) activityRef.get()).resendButton.setText(msg.what + "秒");
        } else {
            ((QPWalletBaseCaptchaActivity) activityRef.get()).enableResend();
        }
    }
}
