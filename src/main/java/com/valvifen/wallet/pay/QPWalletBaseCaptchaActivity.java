/*
 * Base captcha screen shared by subclasses. onCreate builds the title, hint, numeric input and
 * verify button, and creates the countdown handler. It then enables the resend button, calls the
 * subclass's sendCaptcha and caps input at 6 characters. startCountdown disables the resend button
 * and sends message 60 to the countdown handler. enableResend restores the resend label, enabled
 * state and listener.
 */
package com.valvifen.wallet.pay;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.Button;
import android.widget.TextView;

import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.view.QPWalletEditText;
import com.valvifen.wallet.view.QPWalletTitleBarLayout;
import com.garvotor.framework.ui.SafeClickListener;

/**
 * Shared captcha screen. Subclasses supply the verification and the sending of the code.
 */
public abstract class QPWalletBaseCaptchaActivity extends QPWalletBaseActivity {

    QPWalletEditText captchaInput;

    Button resendButton;

    protected TextView hintView;

    private BaseCaptchaCountdownHandler countdownHandler;

    /**
     * Records the last positive cap accepted by setMaxLength. It stays 0 until that method is
     * called.
     */
    int maxLength;

    /**
     * Both listeners are built when the object is constructed, with this activity as their
     * argument, so they exist before onCreate wires them.
     */
    private SafeClickListener resendListener = new CaptchaResendClickListener(this);

    private SafeClickListener verifyListener = new CaptchaSubmitClickListener(this);

    /**
     * Zero or negative values are ignored, leaving the current filter and maxLength unchanged. A
     * positive value replaces every input filter on the edit text.
     */
    public final void setMaxLength(int maxLength) {
        if (maxLength > 0) {
            captchaInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            this.maxLength = maxLength;
        }
    }

    protected abstract void verifyCaptcha(String captcha);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QPWalletR.layout.qp_wallet_captcha_activity);

        // 标题
        QPWalletTitleBarLayout titlebar = (QPWalletTitleBarLayout) findViewById(QPWalletR.id.titlebar);
        titlebar.setTitle(getString(QPWalletR.string.qp_wallet_captcha));

        // 提示信息
        hintView = (TextView) findViewById(QPWalletR.id.tv_captcha_hint);
        // 输入框
        captchaInput = (QPWalletEditText) findViewById(QPWalletR.id.qpet_captcha);
        captchaInput.reset();
        captchaInput.getEditText().setHint(QPWalletR.string.qp_wallet_captcha_inputhint);
        captchaInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        // 重新发送
        resendButton = (Button) findViewById(QPWalletR.id.btn_captcha_resend);

        // 确认
        (this.findViewById(QPWalletR.id.btn_captcha_verify)).setOnClickListener
                (this.verifyListener);

        // Created before sendCaptcha runs, because startCountdown uses this handler and would fail
        // while it is still null.
        this.countdownHandler = new BaseCaptchaCountdownHandler
                (this);

        enableResend();
        this.sendCaptcha();
        // Runs after sendCaptcha, so a subclass that sets a length there is overwritten with
        // 6.
        setMaxLength(6);
    }

    protected abstract void sendCaptcha();

    public final void startCountdown() {
        // Removing the listener and disabling the button both block resends during the countdown.
        // enableResend puts both back.
        resendButton.setOnClickListener(null);
        resendButton.setEnabled(false);
        countdownHandler.sendEmptyMessage(60);
    }

    public final void enableResend() {
        resendButton.setText("重新获取");
        resendButton.setEnabled(true);
        resendButton.setOnClickListener(resendListener);
    }

}
