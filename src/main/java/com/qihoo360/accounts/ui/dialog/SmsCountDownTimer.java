/*
 * Countdown used by DialogUtils.startCountDown to label the SMS send button. Each tick writes the
 * remaining whole seconds between two string resources, and the finish step enables the button
 * again and restores its send text.
 */
package com.qihoo360.accounts.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.widget.Button;

import com.qihoo360.accounts.Res.StringRes;

final class SmsCountDownTimer extends CountDownTimer {
    final Context context;
    final Button button;

    SmsCountDownTimer(long millisInFuture, long countDownInterval,
                      Button button, Context context) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Resources res = context.getResources();
        // Integer division drops any partial second; for example, 119500 ms left shows 119.
        String srt =
                res.getString(StringRes.qihoo_accounts_register_down_sms_captcha_send_time_first)
                        + (millisUntilFinished / 1000)
                        + res.getString(StringRes.qihoo_accounts_register_down_sms_captcha_send_time_last);
        button.setText(srt);
    }

    @Override
    public void onFinish() {
        // Enables the button again, undoing the disable done in startCountDown before the timer
        // started.
        button.setClickable(true);
        button.setEnabled(true);
        button.setText(context.getResources().getString(
                StringRes.qihoo_accounts_register_down_sms_captcha_send_click));
    }
}
