/*
 * Screen for entering an SMS verification code, for either card binding or payment. The launch
 * intent decides which: createBindIntent passes a bind model whose token and type are copied into
 * fields, and createCodeIntent passes an inner trade code instead. onCreate masks the phone number
 * into the hint. It then either starts the resend countdown when a code was already sent or
 * requests a payment code at once. submitCaptcha sends the entered code to one of three places,
 * based on the bind model and token. Request callbacks and click listeners all receive this
 * activity.
 */
package com.valvifen.wallet.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.account.mybankcard.BindBankcardRequest;
import com.valvifen.wallet.account.mybankcard.QPWalletBindkBankcardModel;
import com.valvifen.wallet.api.ApiUrls;
import com.valvifen.wallet.view.QPWalletEditText;
import com.valvifen.wallet.view.QPWalletTitleBarLayout;
import com.garvotor.framework.net.RequestParams;
import com.garvotor.framework.ui.SafeClickListener;

/**
 * Description: 短信验证码页面
 * 分别进手机绑卡验证码验证页面和支付验证码验证页面
 *
 */
public class QPWalletPayCaptchaActivity extends QPWalletBasePayActivity {
    protected TextView hintView;

    QPWalletEditText captchaEdit;

    Button resendButton;

    private PaymentController payHelper;

    /**
     * Holds the last length limit applied. It stays 0 when setMaxInputLength is never given a
     * positive value.
     */
    int maxLength;

    /**
     * Non-null only when launched through createBindIntent.
     */
    QPWalletBindkBankcardModel bindModel;

    //智能校验绑卡需要
    int bindType;
    //智能校验绑卡需要
    String token;

    //绑卡短信验证码
    private static final String EXTRA_BIND_BANKCARD_MODEL = "bind_bankcard_model";


    //支付短信验证码
    private static final String EXTRA_INNER_CODE = "innercode";

    private static final String EXTRA_PHONE = "phone";

    private static final String EXTRA_HAS_SEND = "hassend";

    //短验的位数
    private static final String EXTRA_MAX_LENGTH = "maxlength";

    /**
     * 手机绑卡短信验证码参数
     *
     */
    public static Intent createBindIntent(Context context, String phone, QPWalletBindkBankcardModel bindModel, boolean hasSend, int maxLength) {
        // Carries no inner code, so it is meant for the bind branches of submitCaptcha.
        Intent intent = new Intent(context, QPWalletPayCaptchaActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_BIND_BANKCARD_MODEL, bindModel);
        intent.putExtra(EXTRA_HAS_SEND, hasSend);
        intent.putExtra(EXTRA_MAX_LENGTH, maxLength);
        return intent;
    }

    /**
     * 支付短信验证码参数
     *
     */
    public static Intent createCodeIntent(Context context, String phone, String innerCode, boolean hasSend, int maxLength) {
        Intent intent = new Intent(context, QPWalletPayCaptchaActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_INNER_CODE, innerCode);
        intent.putExtra(EXTRA_HAS_SEND, hasSend);
        intent.putExtra(EXTRA_MAX_LENGTH, maxLength);
        return intent;
    }

    /**
     * The resend listener is attached and removed by enableResend and startCountdown. The verify
     * listener is attached once in onCreate.
     */
    private SafeClickListener resendListener = new CaptchaResendClick(this);

    private SafeClickListener verifyListener = new CaptchaConfirmClick(this);

    private CaptchaCountdownHandler countDownHandler;//处理倒计时

    /**
     * Zero or a negative value is ignored, leaving input unlimited. A positive value replaces
     * every existing filter on the field with a single length filter, so 6 caps input at six
     * characters.
     */
    protected final void setMaxInputLength(int max) {
        if (max > 0) {
            captchaEdit.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
            maxLength = max;
        }
    }

    protected void submitCaptcha(String captchaInput) {
        // The bind path needs both a bind model and its token. An already bound card goes to the
        // confirm-bind URL, and an unbound one goes to the SMS check. Any other case is treated as
        // a payment and confirmed by the controller with the inner code from the intent.
        if (bindModel != null && token != null) {
            if (bindModel.isBound) {
                verifyPayCaptcha(captchaInput);
            } else {
                verifyBindSmsCode(captchaInput);
            }
        } else {
            payHelper.confirmSms(getIntent().getExtras().getString(EXTRA_INNER_CODE), captchaInput);
        }
    }


    /**
     * 智能校验绑卡短信验证码校验
     *
     */
    private void verifyBindSmsCode(String smsCode) {
        // An empty code leaves out the smscode parameter but still sends the request with the
        // token and timestamp.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(smsCode)) {
            params.put("smscode", smsCode);
        }
        params.put("token", token);
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        showProgress();
        BindBankcardRequest request = new BindBankcardRequest(this);
        request.post("https://api.wallet.example/mpack/checkSMSCode/platform/YOUR_PLATFORM_ID", params, new SetPhonePwdCallback(this));
    }

    /**
     * Same parameters as verifyBindSmsCode, but posted to the confirm-bind URL with a withdrawal
     * result callback.
     */
    private void verifyPayCaptcha(String smsCode) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(smsCode)) {
            params.put("smscode", smsCode);
        }
        params.put("token", token);
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        showProgress();
        BindBankcardRequest request = new BindBankcardRequest(this);
        request.post(ApiUrls.CONFIRM_BIND_CARD_URL, params, new WithdrawResultCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller gets the phone extra from the intent. The bind model is read as a
        // Parcelable and is null for a payment launch.
        payHelper = new PaymentController(this, getIntent().getExtras().getString(EXTRA_PHONE));
        bindModel = getIntent().getExtras().getParcelable(EXTRA_BIND_BANKCARD_MODEL);
        if (bindModel != null) {
            bindType = bindModel.bindType;
            token = bindModel.token;
        }

        setContentView(QPWalletR.layout.qp_wallet_captcha_activity);
        QPWalletTitleBarLayout titleBar = (QPWalletTitleBarLayout) findViewById(QPWalletR.id.titlebar);
        titleBar.setTitle(getString(QPWalletR.string.qp_wallet_captcha));
        hintView = (TextView) findViewById(QPWalletR.id.tv_captcha_hint);
        captchaEdit = (QPWalletEditText) findViewById(QPWalletR.id.qpet_captcha);
        captchaEdit.hideLabel();
        captchaEdit.getEditText().setHint(QPWalletR.string.qp_wallet_captcha_inputhint);
        // InputType.TYPE_CLASS_NUMBER gives a numeric keyboard.
        captchaEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        resendButton = (Button) findViewById(QPWalletR.id.btn_captcha_resend);
        findViewById(QPWalletR.id.btn_captcha_verify).setOnClickListener(verifyListener);

        countDownHandler = new CaptchaCountdownHandler(QPWalletPayCaptchaActivity.this);

        String mobi;
        try {
            mobi = getIntent().getStringExtra(EXTRA_PHONE);
            // Keeps the first three and the characters at positions 7 to 10, so "abcdefghijk"
            // shows as "abc****hijk". A null or shorter phone throws, and the catch leaves the
            // layout's hint text unchanged.
            hintView.setText("请输入预留手机" + mobi.substring(0, 3) + "****" + mobi.substring(7, 11) + "收到的短信校验码");
        } catch (Exception e) {
            // Do nothing
        }

        // Resend is enabled first. startCountdown may then immediately disable it again when a
        // code was already sent.
        enableResend();

        // An already-sent code starts the countdown and applies the length passed in. Otherwise a
        // payment code is requested now, and passing 0 sets no length limit.
        if (getIntent().getExtras().getBoolean(EXTRA_HAS_SEND)) {
            startCountdown();
            setMaxInputLength(getIntent().getExtras().getInt(EXTRA_MAX_LENGTH));
        } else {
            sendSmsCode();
            setMaxInputLength(0);
        }

    }

    /**
     * Removes the listener and disables the button before posting an empty message with what equal
     * to 60 to the countdown handler.
     */
    protected final void startCountdown() {
        resendButton.setOnClickListener(null);
        resendButton.setEnabled(false);
        countDownHandler.sendEmptyMessage(60);
    }

    /**
     * Restores the resend label, enables the button and reattaches resendListener, undoing
     * startCountdown.
     */
    protected final void enableResend() {
        resendButton.setText("重新获取");
        resendButton.setEnabled(true);
        resendButton.setOnClickListener(resendListener);
    }

    /**
     * Uses the bind token copied in onCreate with service "normal". In a payment launch that token
     * is null.
     */
    protected void resendSmsCode() {
        showProgress();

        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        params.put("service", "normal");
        BindBankcardRequest request = new BindBankcardRequest(this);
        request.post("https://api.wallet.example/mpack/reSendSMSCode/platform/YOUR_PLATFORM_ID", params, new CaptchaSendCallback(this));
    }

    /**
     * Uses the inner code and phone from the intent and the token of the inherited createOrder,
     * with service "pay".
     */
    protected void sendSmsCode() {
        showProgress();

        RequestParams params = new RequestParams();
        params.put("inner_trade_code", getIntent().getExtras().getString(EXTRA_INNER_CODE));
        params.put("phone", getIntent().getExtras().getString(EXTRA_PHONE));
        params.put("token", createOrder.token);
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        params.put("service", "pay");
        PayRequest req = new PayRequest(this);
        req.post("https://api.wallet.example/securePay/sendSMSCode/platform/YOUR_PLATFORM_ID", params,
                new CaptchaBasePayCallback(this, this));
    }

}
