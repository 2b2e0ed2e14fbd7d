/*
 * Binds a phone number to the signed-in account in two steps: a number that passes isValidPhone is
 * sent to the get-vc endpoint to request an SMS code, then the typed code is sent to set-phone.
 * Each request is an HTTP GET with the account's Q and T cookie, run on its own new thread.
 * resultHandler routes messages by code: 1 to the send handler, 2 to the commit handler, 3 to a
 * network toast. A successful send disables the send button for a 60-second countdown. A
 * successful commit saves the phone, sets the global logged-in flag and closes the screen.
 */
package com.qihoo.around.quc;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qihoo.around.R;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.event.login.LoginResultEvent;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.bean.gson.SmsVerifyBeanBase;
import com.qihoo.around.mywebview.login.WebLoginState;
import com.qihoo.around.util.DensityUtil;
import com.qihoo.around.util.SharedPrefs;
import com.qihoo360.accounts.QihooAccount;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BindPhoneNumberActivity extends Activity implements View.OnClickListener {
    private TextView titleView;
    private View backButton;
    private EditText phoneInput;
    /**
     * Package-visible, like captchaClearButton, because PhoneInputWatcher and CaptchaInputWatcher
     * show and hide these buttons directly.
     */
    View phoneClearButton;
    private EditText captchaInput;
    View captchaClearButton;
    private Button getCodeButton;
    private Button commitButton;

    private String baseUrl = "https://profile.example";
    /**
     * String.format fills the %s slot: with the phone in requestSmsCode, and with the URL-encoded
     * code in commitSmsCode for setPhoneUrl.
     */
    private String getVcUrl = baseUrl + "/live/get-vc?mobile=%s";
    private String setPhoneUrl = baseUrl + "/live/set-phone?vc=%s";

    /**
     * Stays false until a commit succeeds; it is written to GlobalState both in onCreate and on
     * success.
     */
    private boolean bound = false;
    /** Phone number that the last SMS code was requested for. */
    private String codePhone;
    /**
     * Seconds shown on the send button during the countdown; onFinish resets it to 60 so the next
     * countdown starts from the full value.
     */
    private int countdownSeconds = 60;

    /**
     * Message codes that BindPhoneResultHandler matches; a message with any other what value is
     * ignored.
     */
    private final int sendCodeMessage = 1;
    private final int commitMessage = 2;
    private final int netErrorMessage = 3;

    BindPhoneResultHandler resultHandler = new BindPhoneResultHandler();
    /**
     * Runs 60 000 ms in total with a tick every 1000 ms; it is started only after a successful
     * send.
     */
    private SmsCountdownTimer countDownTimer = new SmsCountdownTimer(60 * 1000, 1000);

    private class SmsCountdownTimer extends CountDownTimer {
        public SmsCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The counter is decremented before it is shown, so the first tick shows 59 rather
            // than 60.
            countdownSeconds--;
            getCodeButton.setText(countdownSeconds + "");
        }

        @Override
        public void onFinish() {
            // The counter is reset before the button is re-enabled, so a later start counts down
            // from 60 again.
            countdownSeconds = 60;
            getCodeButton.setEnabled(true);
            getCodeButton.setText(getResources().getString(R.string.bind_sms_send));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_number_activity);
        initViews();
        // Clears the global logged-in flag on entry, because bound is still false here.
        // ShowAccountsActivity and SsoUCActivity read this flag in onResume when the user returns,
        // so it is true only if handleCommitResult succeeded in between.
        GlobalState.setLoggedIn(bound);
        DensityUtil.onEnter(this);
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the timer does not update the button after the screen is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.qihoo_accounts_top_title);
        titleView.setText(R.string.bind_phone_title);
        backButton = findViewById(R.id.qihoo_accounts_top_back);
        backButton.setOnClickListener(this);

        phoneInput = (EditText) findViewById(R.id.bind_phone_number);
        phoneClearButton = findViewById(R.id.bind_phone_number_delete);
        phoneClearButton.setOnClickListener(this);
        // Each watcher shows its field's clear button only while that field holds text.
        phoneInput.addTextChangedListener(new PhoneInputWatcher(this));
        captchaInput = (EditText) findViewById(R.id.bind_sms_captcha_text);
        captchaClearButton = findViewById(R.id.bind_sms_captcha_delete);
        captchaClearButton.setOnClickListener(this);
        getCodeButton = (Button) findViewById(R.id.bind_get_sms_verify);
        getCodeButton.setOnClickListener(this);
        captchaInput.addTextChangedListener(new CaptchaInputWatcher(this));

        commitButton = (Button) findViewById(R.id.bind_phone_number_commit);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_phone_number_delete:
                phoneInput.setText("");
                break;
            case R.id.bind_sms_captcha_delete:
                captchaInput.setText("");
                break;
            case R.id.bind_get_sms_verify: {
                // The number is checked before any request, so requestSmsCode only puts a number
                // that passed the pattern into the URL.
                if (isValidPhone(phoneInput.getText().toString())) {
                    requestSmsCode();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.input_correct_phone), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.bind_phone_number_commit: {
                // A commit needs a phone that passes the pattern and a non-empty code; the code's
                // format is not checked here.
                if (isValidPhone(phoneInput.getText().toString())) {
                    if (TextUtils.isEmpty(captchaInput.getText().toString())) {
                        Toast.makeText(this, getResources().getString(R.string.input_correct_verify), Toast.LENGTH_SHORT).show();
                    } else {
                        commitSmsCode();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.input_correct_phone), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.qihoo_accounts_top_back:
                this.finish();
                break;
        }
    }

    /**
     * Accepts exactly 11 characters: a 1, one character from the bracket set, then nine digits.
     * For example, 13812345678 matches, 12812345678 fails on its second digit, and 1381234567
     * fails on length.
     */
    private boolean isValidPhone(String phone) {
        Pattern p = Pattern.compile("^[1][3,4,5,8][0-9]{9}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * Returns "Q=...;T=...;" built from the global account, or an empty string when no account is
     * set, in which case the request carries an empty Cookie header.
     */
    private String buildCookie() {
        QihooAccount account = GlobalState.getAccount();
        StringBuilder sb = new StringBuilder();
        if (account != null) {
            sb.append("Q=");
            sb.append(account.c);
            sb.append(";T=");
            sb.append(account.d);
            sb.append(";");
        }
        return sb.toString();
    }

    /*发送验证码*/
    private void requestSmsCode() {
        String phone = phoneInput.getText().toString();
        // Recorded before the request so that handleCommitResult saves the number the code went
        // to, even if the field is edited afterwards.
        codePhone = phone;
        String url = String.format(getVcUrl, phone);

        HttpGet httpGet = new HttpGet(url);
        httpGet.addHeader("Cookie", buildCookie());

        DefaultHttpClient httpClient = new DefaultHttpClient();
        // The call runs on a new thread, not the main thread, and every tap builds a fresh client
        // and request.
        Thread thr = new Thread(new SendSmsCodeTask(this, httpClient, httpGet));
        thr.start();
    }

    private void handleSendResult(String result) {
        SmsVerifyBeanBase sbb = null;
        try {
            // A parse failure is only logged and leaves sbb null, so a malformed reply shows
            // nothing to the user.
            sbb = new Gson().fromJson(result, new SmsVerifyTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sbb != null) {
            switch (sbb.errno) {
                // errno 0 means the code was sent: the button is disabled and the countdown
                // starts, and onFinish re-enables it. Any other errno, including -100, only shows
                // the server's errmsg.
                case 0:
                    Toast.makeText(this, getResources().getString(R.string.sms_send_success), Toast.LENGTH_SHORT).show();
                    getCodeButton.setEnabled(false);
                    countDownTimer.start();
                    break;
                case -100:
                    Toast.makeText(this, sbb.errmsg, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(this, sbb.errmsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    private void commitSmsCode() {
        String code = captchaInput.getText().toString();
        // The code is free text, so it is URL-encoded before going into the query; the phone is
        // not part of this URL.
        String url = String.format(setPhoneUrl, Uri.encode(code));

        HttpGet httpGet = new HttpGet(url);
        httpGet.addHeader("Cookie", buildCookie());

        DefaultHttpClient httpClient = new DefaultHttpClient();
        Thread thr = new Thread(new CommitSmsCodeTask(this, httpClient, httpGet));
        thr.start();
    }

    private void handleCommitResult(String result) {
        SmsVerifyBeanBase sbb = null;
        try {
            sbb = new Gson().fromJson(result, new CommitResultTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sbb != null) {
            switch (sbb.errno) {
                case 0:
                    Toast.makeText(this, getResources().getString(R.string.binding_phone_success), Toast.LENGTH_SHORT).show();
                    // Prefers the number the code was requested for, and uses the current field
                    // only if no code was requested in this screen instance.
                    SharedPrefs.saveShouzhuPhone(codePhone != null ? codePhone : phoneInput.getText().toString());
                    bound = true;
                    // Setting the flag to true is what lets the calling account screen's onResume
                    // complete the login instead of cancelling it.
                    GlobalState.setLoggedIn(bound);
                    // A waiting web login is told of the result; otherwise no event is posted.
                    if (WebLoginState.getInstance().isWaiting()) {
                        QEventBus.getEventBus().post(new LoginResultEvent());
                    }
                    this.finish();
                    break;
                default:
                    Toast.makeText(this, sbb.errmsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    class BindPhoneResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The obj of codes 1 and 2 is cast to String before parsing.
            if (msg.what == sendCodeMessage) {
                String result = (String) msg.obj;
                handleSendResult(result);
            } else if (msg.what == commitMessage) {
                String result = (String) msg.obj;
                handleCommitResult(result);
            } else if (msg.what == netErrorMessage) {
                Toast.makeText(BindPhoneNumberActivity.this, getResources().getString(R.string.net_bad_work), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
