/*
 * Lets the user enter a bank card number to bind a card. It is used for ordinary binding, binding
 * during unbinding, and binding before a withdrawal. Static factories pack the flow's settings
 * into intent extras, and onCreate copies each one present into a field. The title bar, bank-list
 * label and submit button get listeners that call back into this activity. checkCardNo and
 * requestBindCardInput both validate the card field, send its text under the field's tag as the
 * parameter name, show progress and post a request whose callback receives this activity. The back
 * key is taken over only while canGoBack is false.
 */
package com.valvifen.wallet.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.account.mybankcard.BindBankcardRequest;
import com.valvifen.wallet.view.InputValidationException;
import com.valvifen.wallet.view.QPWalletEditText;
import com.valvifen.wallet.view.QPWalletTitleBarLayout;
import com.garvotor.framework.net.RequestParams;
import com.garvotor.framework.util.Utils;

public class QPWalletCheckCardNoActivity extends QPWalletBasePayActivity {


    /**
     * Its tag, set to "cardno" in onCreate, is read back as the request parameter name in
     * checkCardNo and requestBindCardInput, so changing the tag renames that parameter.
     */
    QPWalletEditText cardNoEdit;
    private QPWalletEditText nameEdit;


    private TextView bankCardView;


    private static final String TAG = "QPWalletCheckCardNoActivity";

    public static boolean sShowing = false;

    /**
     * These three type values match the ones declared in QPWalletPayActivity. The 1 used as the
     * unbind pay type there equals TYPE_UNBIND here.
     */
    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_UNBIND = 1;

    public static final int TYPE_WITHDRAW = 2;

    //绑卡类型
    private static final String EXTRA_BIND_TYPE = "type_bind_bankcard";

    //是否有返回按钮
    private static final String EXTRA_CAN_GO_BACK = "can_go_back";

    //提现金额
    private static final String EXTRA_BIND_WITHDRAW_AMOUNT = "bind_withdraw_amount";

    //是否设置手机密码
    private static final String EXTRA_HAS_MOBILE_PWD = "is_has_mobile_pwd";

    //是否认证
    private static final String EXTRA_IS_AUTH = "is_auth";

    //是否可用余额组合支付
    private static final String EXTRA_CAN_USE_BALANCE_MIX = "is_canuse_balance_mix";
    /**
     * Each of these fields keeps the default shown here when its extra is missing from the launch
     * intent.
     */
    int bindType = TYPE_NORMAL;


    long withdrawAmount = 0;


    boolean canGoBack = false;

    boolean hasMobilePwd = false;

    boolean isAuth = false;

    boolean canUseBalanceMix = false;


    /**
     * Sets the type, withdrawal amount, mobile-password flag and back flag, but not the auth or
     * balance-mix extras, so those two stay false in onCreate.
     */
    public static Intent createBindIntent(Context context, int bindType, long withdrawAmount,
                                          boolean hasMobilePwd, boolean canGoBack) {
        Intent intent = new Intent(context, QPWalletCheckCardNoActivity.class);
        intent.putExtra(EXTRA_BIND_TYPE, bindType);
        intent.putExtra(EXTRA_BIND_WITHDRAW_AMOUNT, withdrawAmount);
        intent.putExtra(EXTRA_HAS_MOBILE_PWD, hasMobilePwd);
        intent.putExtra(EXTRA_CAN_GO_BACK, canGoBack);

        return intent;
    }

    /**
     * Always uses TYPE_NORMAL and sets no withdrawal amount, so withdrawAmount stays 0 for this
     * launch.
     */
    public static Intent createAuthIntent(Context context, boolean canGoBack, boolean hasMobilePwd, boolean canUseBalanceMix) {
        Intent intent = new Intent(context, QPWalletCheckCardNoActivity.class);
        intent.putExtra(EXTRA_BIND_TYPE, TYPE_NORMAL);
        intent.putExtra(EXTRA_CAN_GO_BACK, canGoBack);
        intent.putExtra(EXTRA_IS_AUTH, hasMobilePwd);
        intent.putExtra(EXTRA_CAN_USE_BALANCE_MIX, canUseBalanceMix);
        return intent;
    }

    /**
     * Acts only when going back is not allowed, and only on the first back-key event of a press.
     * Key repeats and every other key return false and are left to the caller. Whenever it acts,
     * it reports the key as handled whatever the bind type.
     */
    @Override
    public boolean onExtraKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        if (!canGoBack && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Unbind and withdraw ask for confirmation first. Normal and any unknown type go
            // straight to confirmGiveUp.
            switch (bindType) {
                case TYPE_NORMAL:
                    confirmGiveUp();
                    break;
                case TYPE_UNBIND:
                    showMessage("是否放弃此次绑卡？");
                    break;
                case TYPE_WITHDRAW:
                    showMessage("是否放弃此次提现？");
                    break;
                default:
                    confirmGiveUp();
                    break;
            }
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Reads each extra only when the intent has it, so a launch from createAuthIntent leaves
     * withdrawAmount at 0 and hasMobilePwd at false.
     */
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QPWalletR.layout.qp_wallet_checkcardno_activity);
        if (getIntent().hasExtra(EXTRA_BIND_TYPE)) {
            bindType = getIntent().getExtras().getInt(EXTRA_BIND_TYPE);
        }

        if (getIntent().hasExtra(EXTRA_BIND_WITHDRAW_AMOUNT)) {
            withdrawAmount = getIntent().getExtras().getLong(EXTRA_BIND_WITHDRAW_AMOUNT);
        }

        if (getIntent().hasExtra(EXTRA_CAN_GO_BACK)) {
            canGoBack = getIntent().getExtras().getBoolean(EXTRA_CAN_GO_BACK, false);
        }

        if (getIntent().hasExtra(EXTRA_HAS_MOBILE_PWD)) {
            hasMobilePwd = getIntent().getExtras().getBoolean(EXTRA_HAS_MOBILE_PWD, false);
        }

        if (getIntent().hasExtra(EXTRA_IS_AUTH)) {
            isAuth = getIntent().getExtras().getBoolean(EXTRA_IS_AUTH, false);
        }

        if (getIntent().hasExtra(EXTRA_CAN_USE_BALANCE_MIX)) {
            canUseBalanceMix = getIntent().getExtras().getBoolean(EXTRA_CAN_USE_BALANCE_MIX, false);
        }


        QPWalletTitleBarLayout titleBar = (QPWalletTitleBarLayout) findViewById(QPWalletR.id.titlebar);
        titleBar.setTitle(getString(QPWalletR.string.qp_wallet_pay_title_add));
        titleBar.setOnBackClickListener(new CheckCardNoBackClickListener(this));
        cardNoEdit = (QPWalletEditText) findViewById(QPWalletR.id.qpet_checkbankcardno_card);
        nameEdit = (QPWalletEditText) findViewById(QPWalletR.id.qpet_bankcardpay_name);

        cardNoEdit.getEditText().setHint(QPWalletR.string.qp_wallet_pay_cardno_hint);
        cardNoEdit.setLabel("银行卡号");
        cardNoEdit.setTag("cardno");

        bankCardView = (TextView) findViewById(QPWalletR.id.qpet_tv_bankcard);
        bankCardView.setOnClickListener(new BankListClickListener(this));

        findViewById(QPWalletR.id.btn_checkbankcardno).setOnClickListener(new CheckCardNoSubmitClickListener(this));

        // The name row is filled only for an authenticated model whose real name is non-null and
        // non-empty. It then shows the formatted name and cannot be edited, and in every other
        // case the layout's own visibility is left alone.
        if (QPWalletBaseActivity.authModel != null && QPWalletBaseActivity.authModel.isAuthed && QPWalletBaseActivity.authModel.realName != null && !QPWalletBaseActivity.authModel.realName.equals("")) {
            this.nameEdit.setVisibility(View.VISIBLE);
            this.nameEdit.setLabel("真实姓名");
            this.nameEdit.getEditText().setText(Utils.formatName(authModel.realName));
            this.nameEdit.getEditText().setEnabled(false);
        }
    }

    /**
     * Needs a created order with a token and ends the activity if either is missing. The timestamp
     * is the current time in milliseconds as a decimal string.
     */
    final void checkCardNo() {
        if (createOrder == null || createOrder.token == null) {
            Log.e("mCreateOrderModel", "mCreateOrderModel=null");
            Toast.makeText(this, "网络异常，请重新点击充值", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", createOrder.token);
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        try {
            // A failed validation returns before showProgress, so no progress indicator is left
            // showing and no request is sent.
            params.put((String) cardNoEdit.getTag(), cardNoEdit.getValidatedText());
        } catch (InputValidationException e) {
            return;
        } catch (Exception e) {
            return;
        }
        showProgress();
        // 检测银行卡号
        PayRequest request = new PayRequest(this);
        request.post("https://api.wallet.example/mpack/checkAccNo/platform/YOUR_PLATFORM_ID", params, new UnbindCardCallback(this, this));

    }

    /**
     * Unlike checkCardNo, this sends no order token. It sends the bind type as a decimal string,
     * for example "2" for a withdrawal.
     */
    final void requestBindCardInput() {
        RequestParams params = new RequestParams();
        params.put("bind_type", String.valueOf(bindType));
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        // The amount is sent only for withdrawals, as the raw long in decimal, so a withdrawAmount
        // of 5000 goes out as "5000".
        if (bindType == TYPE_WITHDRAW) {
            //提现绑卡
            params.put("amount",String.valueOf(withdrawAmount));
        }
        // A rejected card number returns before showProgress, as in checkCardNo.
        try {
            params.put((String) cardNoEdit.getTag(), cardNoEdit.getValidatedText());
        } catch (InputValidationException e) {
            return;
        } catch (Exception e) {
            return;
        }
        showProgress();
        BindBankcardRequest request = new BindBankcardRequest(this);
        request.post("https://api.wallet.example/mpack/getBindCardInput/platform/YOUR_PLATFORM_ID", params, new BindCardCallback(this));
    }
}
