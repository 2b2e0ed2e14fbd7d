/*
 * Lets the user set a phone payment password and then submits it for one of two flows, chosen by
 * the intent that started the activity. onCreate shows ModifyPhonePwdFragment. Through
 * PasswordInputListener, submitNewPhonePwd receives the entered password and adds two encoded
 * forms of it to the carried parameters. A bind-card intent posts a confirm-bind request answered
 * by WithdrawCallback, while a phone intent hands the parameters to PaymentController.
 * sendErrorBroadcast and sendWithdrawResult report the outcome on the withdraw broadcast action.
 */
package com.valvifen.wallet.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valvifen.wallet.IntentActions;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.ResultKeys;
import com.valvifen.wallet.account.mybankcard.BindBankcardRequest;
import com.valvifen.wallet.account.mybankcard.QPWalletBindkBankcardModel;
import com.valvifen.wallet.account.pwd.ModifyPhonePwdFragment;
import com.valvifen.wallet.account.pwd.PasswordInputListener;
import com.valvifen.wallet.account.withdraw.QPWalletWithdrawResultActivity;
import com.valvifen.wallet.api.ApiUrls;
import com.valvifen.wallet.pay.model.QPWalletStringPair;
import com.valvifen.wallet.request.model.QPWalletWithdrawResultModel;
import com.valvifen.wallet.util.PasswordEncoder;
import com.valvifen.wallet.view.QPWalletTitleBarLayout;
import com.garvotor.framework.net.RequestParams;

import java.util.ArrayList;

/**
 * 设置手机密码页面
 */
public class QPWalletSetPhonePwdActivity extends QPWalletBasePayActivity implements PasswordInputListener {

    /**
     * Extra keys shared by the two factory methods and submitNewPhonePwd; renaming one side alone
     * makes the lookup return null.
     */
    private static final String EXTRA_BIND_MODEL = "bind_bankcard_model";
    /**
     * Key for the phone number that createPhoneIntent stores and that submitNewPhonePwd passes to
     * PaymentController.
     */
    private static final String EXTRA_PHONE = "phone";
    /**
     * Key for the extra parameter pairs; submitNewPhonePwd appends the password fields to this
     * list.
     */
    private static final String EXTRA_PAIR = "pair";

    /**
     * Bind-card flow: submitNewPhonePwd sends the confirm-bind request only when this model's
     * bindType is 1 or 2.
     */
    public static Intent createBankcardIntent(Context context, QPWalletBindkBankcardModel bankcard) {
        Intent intent = new Intent(context, QPWalletSetPhonePwdActivity.class);
        intent.putExtra(EXTRA_BIND_MODEL, bankcard);
        return intent;
    }

    /**
     * Payment flow: params may be null, and submitNewPhonePwd then starts from an empty list.
     */
    public static Intent createPhoneIntent(Context context, String phone,
            ArrayList<QPWalletStringPair> params) {
        Intent intent = new Intent(context, QPWalletSetPhonePwdActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putParcelableArrayListExtra(EXTRA_PAIR, params);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QPWalletR.layout.qp_wallet_pwdset_activity);
        ((QPWalletTitleBarLayout) findViewById(QPWalletR.id.titlebar)).setTitle(
                getString(QPWalletR.string.qp_wallet_password_phonepwd_set));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace swaps out any fragment already in fl_pwdset, such as one restored by
        // super.onCreate, so a single password form remains.
        ft.replace(QPWalletR.id.fl_pwdset, new ModifyPhonePwdFragment());
        ft.commit();
    }

    @Override
    public void submitNewPhonePwd(String phonePwd) {
        // This assumes the activity was started through one of the two factories; with no extras
        // getExtras returns null and the lookups below would throw.
        Bundle extras = getIntent().getExtras();
        QPWalletBindkBankcardModel bankcard = extras.getParcelable(EXTRA_BIND_MODEL);
        String phone = extras.getString(EXTRA_PHONE);
        ArrayList<QPWalletStringPair> params = extras.getParcelableArrayList(EXTRA_PAIR);
        if (params == null) {
            params = new ArrayList<QPWalletStringPair>();
        }
        // The password is encoded twice, once after a fixed prefix as phonepwd and once unchanged
        // as phonepwd_orig, and both go into every request.
        params.add(new QPWalletStringPair("phonepwd", PasswordEncoder.encode("360pay360" + phonePwd)));
        params.add(new QPWalletStringPair("phonepwd_orig", PasswordEncoder.encode(phonePwd)));

        // Only bind types 1 and 2 take the bind-card path; any other bindType, or no model at all,
        // falls back to the payment controller with the phone extra.
        if (bankcard != null &&
            (bankcard.bindType == 1
                    || bankcard.bindType == 2)) {
            // Only the bind-card request carries phonepwd_type=set.
            params.add(new QPWalletStringPair("phonepwd_type", "set"));
            submitPhonePwd(params, bankcard);
        } else {
            PaymentController payController = new PaymentController(this, phone);
            payController.submitPayParams(params);
        }
    }

    private void submitPhonePwd(ArrayList<QPWalletStringPair> params,
            QPWalletBindkBankcardModel confirmModel) {
        // Every collected pair is copied in first, then the bind model's smscode_token and token,
        // then the current time in milliseconds as ts.
        RequestParams requestParams = new RequestParams();
        for (QPWalletStringPair pair: params) {
            requestParams.put(pair.key, pair.value);
        }
        if (confirmModel != null) {
            requestParams.put("smscode_token", confirmModel.smsCodeToken);
            requestParams.put("token", confirmModel.token);
        }
        requestParams.put("ts", String.valueOf(System.currentTimeMillis()));

        showProgress();
        BindBankcardRequest bindRequest = new BindBankcardRequest(this);
        bindRequest.post(ApiUrls.CONFIRM_BIND_CARD_URL, requestParams, new WithdrawCallback(this, confirmModel));
    }

    /**
     * Reports failure on the withdraw action, with successKey false and the error text.
     */
    final void sendErrorBroadcast(String error) {
        Intent intent = new Intent(IntentActions.withdrawAction);
        intent.putExtra(ResultKeys.successKey, false);
        intent.putExtra(ResultKeys.errorMsgKey, error);
        sendBroadcast(intent);
    }

    /**
     * Defaults to 0; only the value 2 makes sendWithdrawResult open the result screen.
     */
    int flowType;

    /**
     * Always broadcasts success first. When flowType is 2, it also opens the withdraw result page
     * for resultModel and broadcasts balanceAction.
     */
    void sendWithdrawResult(final QPWalletWithdrawResultModel resultModel) {
        Intent intent = new Intent(IntentActions.withdrawAction);
        intent.putExtra(ResultKeys.successKey, true);
        sendBroadcast(intent);

        if (flowType == 2) {
            Intent resultIntent = QPWalletWithdrawResultActivity.createIntent(this, resultModel);
            startActivity(resultIntent);
            Intent refreshIntent = new Intent(IntentActions.balanceAction);
            sendBroadcast(refreshIntent);
        }
    }
}
