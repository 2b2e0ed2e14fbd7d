/*
 * Drives a payment for one pay activity by posting requests and routing their replies.
 * submitPayParams posts a prepay request whose reply, through handleConfirmResponse, leads to SMS
 * code entry, a direct confirm or status polling; bindBankCard follows the same shape through
 * handleConfirmPayResponse. confirmSmsCode and payWithPassword post the confirm and pay requests,
 * whose callbacks end in finishPayment or scheduleQuery. Polling posts TradeQueryTask runs five
 * seconds apart, counting remaining attempts down until zero reports a timeout. The callback
 * classes read the activity, mobile and launcher fields directly.
 */
package com.valvifen.wallet.pay;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.valvifen.wallet.IntentActions;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.ResultKeys;
import com.valvifen.wallet.account.mybankcard.BindBankcardRequest;
import com.valvifen.wallet.account.mybankcard.QPWalletBindkBankcardModel;
import com.valvifen.wallet.api.ApiUrls;
import com.valvifen.wallet.pay.model.QPWalletMPackPaymentModel;
import com.valvifen.wallet.pay.model.QPWalletStringPair;
import com.valvifen.wallet.util.PasswordEncoder;
import com.valvifen.wallet.view.QPWalletPasswordInputView;
import com.garvotor.framework.net.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付控制器
 *
 */
public class PaymentController {
    private static final String TAG = "QPWalletPaymentController";

    /* 查询递延毫秒数 */
    private static final int queryDelayMs = 5000;

    /* 绑卡信息 */
    private QPWalletBindkBankcardModel bankCardModel;

    /* 支付activity */
    QPWalletBasePayActivity activity;
    /* 电话号码 */
    public String mobile;

    /* 短信验证码启动器 */
    private CaptchaLauncher captchaLauncher;

    /**
     * With no mobile, any captcha screen opened later gets a null phone.
     */
    public PaymentController(QPWalletBasePayActivity activity) {
        this(activity, null);
    }

    public PaymentController(QPWalletBasePayActivity activity, String mobile) {
        this.activity = activity;
        this.mobile = mobile;
        // Default launcher; setCaptchaLauncher can replace it, and the replacement is used for
        // every SMS step that follows.
        this.captchaLauncher = new PaymentCaptchaLauncher(this);
    }

    /**
     * For payType 1 the flow ends in place: success is sent as the result, a password-reset
     * message goes out on action_receiver_pwd_msg, then a balance refresh broadcast. Any other pay
     * type opens the result screen with the pay type and closes this activity.
     */
    final void finishPayment() {
        if (activity.createOrder.payType == 1) {
            activity.sendResult(PayResultCodes.RESULT_SUCCESS, PayResultCodes.CODE_OK,
                    null);
            Intent intent = new Intent("action_receiver_pwd_msg");
            intent.putExtra("msg", activity.getString(QPWalletR.string.qp_wallet_password_reset_success));
            activity.sendBroadcast(intent);

            activity.sendBroadcast(new Intent(IntentActions.balanceAction));
        } else {
            Intent intent = new Intent(activity, QPWalletPayResultActivity.class);
            intent.putExtra("paytype", activity.createOrder.payType);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * remain counts the queries still allowed. From scheduleQuery(3), with status W each time,
     * queries run at about 5 s, 10 s and 15 s, each callback passing remain - 1; the fourth call
     * gets 0 and reports the timeout with code -3.
     */
    void scheduleQuery(int remain) {
        if (remain == 0) {
            activity.handlePayResult(
                    "2",
                    "2",
                    activity.getString(QPWalletR.string.qp_wallet_pay_timeout),
                    PayResultCodes.CODE_TIMEOUT);
        } else {
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new TradeQueryTask(this, remain), queryDelayMs);
        }
    }

    /**
     * Confirms with neither an SMS code nor a listener, so confirmSmsCode leaves out the smscode
     * field.
     */
    private void verifyPayment(String tradeCode) {
        confirmSmsCode(tradeCode, (String) null, null);
    }

    /**
     * Parses paydata as JSON. An empty or missing need_confirm_pay shows a failure dialog; Y goes
     * to the SMS check with the inner trade code; any other value starts polling with three
     * attempts. Bad JSON throws to the caller.
     */
    void handleConfirmResponse(String type, String data, String code) throws JSONException {
        JSONObject json = new JSONObject(data);
        String needConfirm = json.optString("need_confirm_pay");

        if (TextUtils.isEmpty(needConfirm)) {
            activity.showConfirmDialog(
                    false,
                    activity.getString(QPWalletR.string.qp_wallet_pay_failed),
                    PayResultCodes.CODE_CANCEL);
        } else {
            if ("Y".equals(needConfirm)) {
                handleSmsResponse(code, json);
            } else {
                scheduleQuery(3);
            }
        }
    }

    /**
     * need_send_sms Y opens code entry with the has_send_sms flag and smscodelen, which is 0 when
     * absent; otherwise the trade is confirmed at once with no code.
     */
    private void handleSmsResponse(String tradeCode, JSONObject json) {
        String needSms = json.optString("need_send_sms");
        if ("Y".equals(needSms)) {
            boolean isSended = TextUtils.equals(json.optString("has_send_sms"), "Y");
            int smsLen = json.optInt("smscodelen");

            captchaLauncher.launchCaptcha(tradeCode, mobile, isSended, smsLen);
        } else {
            verifyPayment(tradeCode);
        }
    }

    /**
     * Counterpart for card binding: here an empty need_confirm_pay goes to polling like any value
     * other than Y. With no SMS step it broadcasts success on the withdraw action and calls
     * finishActivitiesOf for QPWalletBasePayActivity.
     */
    final void handleConfirmPayResponse(String type, String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        String needConfirm = json.optString("need_confirm_pay");

        if ("Y".equals(needConfirm)) {
            String needSms = json.optString("need_send_sms");
            if ("Y".equals(needSms)) {
                boolean isSended = TextUtils.equals(json.optString("has_send_sms"), "Y");
                int smsLen = json.optInt("smscodelen");

                activity.startActivity(QPWalletPayCaptchaActivity.createBindIntent(activity,
                        mobile,
                        bankCardModel,
                        isSended,
                        smsLen));
            } else {
                Intent i = new Intent(IntentActions.withdrawAction);
                i.putExtra(ResultKeys.successKey, true);
                activity.sendBroadcast(i);
                QPWalletBasePayActivity.finishActivitiesOf(QPWalletBasePayActivity.class, false);
            }
        } else {
            scheduleQuery(3);
        }
    }

    /**
     * Must be set before the prepay reply arrives to take effect for that payment.
     */
    public void setCaptchaLauncher(CaptchaLauncher launcher) {
        captchaLauncher = launcher;
    }

    /**
     * Sends the pay request with the order token, a millisecond timestamp and the OS API level,
     * adding channel_type and bank_code only when non-empty. The password is prefixed with a fixed
     * string, passed through PasswordEncoder.encode and sent as yaphonepwd; a null input sends no
     * password.
     */
    public void payWithPassword(QPWalletMPackPaymentModel payment,
            QPWalletPasswordInputView passwordInput) {
        RequestParams pairList = new RequestParams();
        pairList.put("os_version", Integer.toString(Build.VERSION.SDK_INT));
        pairList.put("token", activity.createOrder.token);
        pairList.put("ts", Long.toString(System.currentTimeMillis()));
        if (payment != null) {
            if (!TextUtils.isEmpty(payment.channelType)) {
                pairList.put("channel_type", payment.channelType);
            }
            if (!TextUtils.isEmpty(payment.bankCode)) {
                pairList.put("bank_code", payment.bankCode);
            }
        }
        if (passwordInput != null) {
            pairList.put("yaphonepwd",
                    PasswordEncoder.encode("PLACEHOLDER_SALT" + passwordInput.getPassword()));
        }
        activity.showProgress();
        new PayOrderNoProvider(activity).post(ApiUrls.PAY_ORDER_URL,
                pairList,
                new PasswordPaymentCallback(this, activity, passwordInput));
    }

    /**
     * Confirms with a code the user entered, with no listener.
     */
    public void confirmSms(String tradeCode, String smsCode) {
        confirmSmsCode(tradeCode, smsCode, null);
    }

    /**
     * smscode is sent only when non-empty, so null and "" both confirm without a code; the reply
     * goes to PasswordResetCallback, which reports to listener when one is given.
     */
    public void confirmSmsCode(String tradeCode, String smsCode, PaymentResultListener listener) {
        RequestParams list = new RequestParams();
        list.put("inner_trade_code", tradeCode);
        if (!TextUtils.isEmpty(smsCode)) {
            list.put("smscode", smsCode);
        }
        list.put("token", activity.createOrder.token);
        list.put("ts", String.valueOf(System.currentTimeMillis()));
        activity.showProgress();
        new PayOrderNoProvider(activity).post(ApiUrls.CONFIRM_PAY_ORDER_URL,
                list,
                new PasswordResetCallback(this, activity, listener));
    }

    /**
     * The pairs are put after token and ts; the reply goes to PaymentConfirmCallback and from
     * there into handleConfirmResponse.
     */
    public void submitPayParams(List<QPWalletStringPair> params) {
        RequestParams list = new RequestParams();
        list.put("token", activity.createOrder.token);
        list.put("ts", String.valueOf(System.currentTimeMillis()));
        for (QPWalletStringPair pair : params) {
            list.put(pair.key, pair.value);
        }
        activity.showProgress();
        new PayOrderNoProvider(activity).post(ApiUrls.PREPAY_ORDER_URL,
                list,
                new PaymentConfirmCallback(this, activity));
    }

    /**
     * The card is stored first so handleConfirmPayResponse can pass it to the bind captcha screen;
     * no order token is added here, only ts and the given pairs.
     */
    public void bindBankCard(List<QPWalletStringPair> params, QPWalletBindkBankcardModel card) {
        bankCardModel = card;

        RequestParams list = new RequestParams();
        list.put("ts", String.valueOf(System.currentTimeMillis()));
        for (QPWalletStringPair pair : params) {
            list.put(pair.key, pair.value);
        }
        activity.showProgress();
        new BindBankcardRequest(activity).post(ApiUrls.PRE_BIND_CARD_URL,
                list,
                new PaymentCallback(this));
    }
}
