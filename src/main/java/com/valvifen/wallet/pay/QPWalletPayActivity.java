/*
 * Entry point for a payment. The three static starters build an order model from a token and a
 * data string and launch this activity with it. onCreate first makes sure a user is logged in,
 * starting login for result with request code 1 if not. It then posts the order query, whose
 * callback receives this activity. decidePaymentFlow turns the loaded order into flags, then
 * either sends the user to card binding or shows the payment dialog. The activity has an empty
 * content view, and finish dismisses any open dialogs before closing.
 */
package com.valvifen.wallet.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.pay.model.CreateOrderModel;
import com.garvotor.framework.net.RequestParams;

/**
 * Description: 支付入口
 *
 */
public class QPWalletPayActivity extends QPWalletBasePayActivity {

    //支付类型不同
    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_UNBIND = 1;

    public static final int TYPE_WITHDRAW = 2;

    private static final String TAG = "QPWalletPayActivity";

    private static final String EXTRA_UNBIND_CARD = "unbind_card";

    PaymentController payHelper;

    /**
     * When true, decidePaymentFlow forces balance-mix payment on instead of taking it from
     * canUseBalance.
     */
    boolean mixPayEnabled = false;

    PayDialog payDialog;

    SmsCaptchaDialog smsDialog;

    private boolean isMobilePwdSet = false;

    /**
     * These four flags are recomputed from the loaded order on every decidePaymentFlow call.
     */
    boolean hasBankCard = false;

    boolean hasBindWithdraw = false;

    boolean canUseBalance = false;

    boolean useBalanceMix = false;

    /**
     * 启动支付
     *
     */
    public static void startPay(Activity context, String token, String data, int payType) {
        // Uses the caller's pay type, while startUnbindPay fixes it at 1 and launchPay at 0.
        CreateOrderModel order = new CreateOrderModel();
        order.payType = payType;
        order.token = token;
        order.data = data;
        // The token also names the order and prefixes the result broadcast; the data is the key
        // that decrypts the order.
        order.pkgPrefix = order.orderNo = token;
        order.signKey = data;
        // type and mode both copy payType, so all three stay equal for orders built here.
        order.type = order.mode = order.payType;
        Intent intent = new Intent(context, QPWalletPayActivity.class);
        intent.putExtra("create_order", order);
        context.startActivity(intent);
        // Zero enter and exit animations make the switch to this activity happen without a
        // transition.
        context.overridePendingTransition(0, 0);
    }


    public static void startUnbindPay(Activity context, String token, String data, QPWalletUnBindBankCardModel unBindBankCardModel) {
        CreateOrderModel order = new CreateOrderModel();
        order.payType = 1;
        order.token = token;
        order.data = data;
        // The token also names the order and prefixes the result broadcast; the data is the key
        // that decrypts the order.
        order.pkgPrefix = order.orderNo = token;
        order.signKey = data;
        order.type = order.mode = order.payType;
        Intent intent = new Intent(context, QPWalletPayActivity.class);
        intent.putExtra("create_order", order);
        // The unbind model travels as a separate extra beside the order.
        intent.putExtra(EXTRA_UNBIND_CARD, unBindBankCardModel);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    /**
     * 启动支付
     *
     */
    public static void launchPay(Context context, String token, String data) {
        CreateOrderModel order = new CreateOrderModel();
        order.payType = 0;
        order.token = token;
        order.data = data;
        // The token also names the order and prefixes the result broadcast; the data is the key
        // that decrypts the order.
        order.pkgPrefix = order.orderNo = token;
        order.signKey = data;
        order.type = order.mode = order.payType;
        Intent intent = new Intent(context, QPWalletPayActivity.class);
        intent.putExtra("create_order", order);
        // Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK
        // in Android. Only launchPay accepts a plain Context, so only it adds the flag.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Both callers in this class call it only after getAccountInfo has returned non-null, and each
     * cookie or id is added only when it is non-empty.
     */
    private void loadOrder() {
        showProgress();
        RequestParams params = new RequestParams();
        params.put("token", createOrder.token);
        params.put("ts", Long.toString(System.currentTimeMillis()));

        if (!TextUtils.isEmpty(getWalletHelper().getAccountInfo(this).mQCookie)) {
            params.put("qcookie", getWalletHelper().getAccountInfo(this).mQCookie);
        }
        if (!TextUtils.isEmpty(getWalletHelper().getAccountInfo(this).mTCookie)) {
            params.put("tcookie", getWalletHelper().getAccountInfo(this).mTCookie);
        }
        if (!TextUtils.isEmpty(getWalletHelper().getAccountInfo(this).mQid)) {
            params.put("qihoo_id", getWalletHelper().getAccountInfo(this).mQid);
        }
        PayRequest request = new PayRequest(this);
        request.post("https://api.wallet.example/mpack/getOrder/v/2/platform/YOUR_PLATFORM_ID", params, new PayOrderCallback(this));
    }

    final void decidePaymentFlow() {
        // A withdrawal account counts as bound only if it is opened, activated and has a non-zero
        // status. Balance is usable only on top of that and with enough balance, so opened,
        // activated, status 1 and enough balance give true for both.
        isMobilePwdSet = payOrder.account.hasMobilePwd;
        hasBankCard = (payOrder.bankCards != null && payOrder.bankCards.hasCards());
        hasBindWithdraw = (payOrder.account.opened && payOrder.account.activated && payOrder.account.status != 0);
        canUseBalance = hasBindWithdraw && payOrder.hasEnoughBalance();
        if (mixPayEnabled) {
            useBalanceMix = mixPayEnabled;
        } else {
            useBalanceMix = canUseBalance;
        }

        // With neither a bank card nor a bound withdrawal account, this goes to card entry with
        // going back disallowed and closes itself. Any one of the two is enough to show the
        // dialog.
        if (!hasBankCard && !hasBindWithdraw) {
            //跳到绑卡页面
            startActivity(QPWalletCheckCardNoActivity.createAuthIntent(this, false, isMobilePwdSet, useBalanceMix));
            finish();
        } else {
            showPaymentDialog();
        }
    }

    /**
     * 显示支付弹层
     */
    final void showPaymentDialog() {
        // Any dialog already open is dismissed before it is replaced, so repeated calls leave one
        // dialog showing.
        if (payDialog != null) {
            payDialog.dismissDialog();
        }
        payDialog = new PayDialog(QPWalletPayActivity.this, this);
        payDialog.show();
    }

    @Override
    public void finish() {
        // Dialogs are dismissed before super.finish so none stays attached to a finishing
        // activity. The SMS dialog is dismissed only while it is showing.
        if (payDialog != null) {
            payDialog.dismissDialog();
        }

        if (smsDialog != null && smsDialog.isShowing()) {
            smsDialog.dismissDialog();
        }

        super.finish();
        super.overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the login started in onCreate. If the user is still not logged in,
        // this reports a cancel with code 300 and "-1" instead of loading the order.
        if (requestCode == 1) {
            if (getWalletHelper().getAccountInfo(this) == null) {
                sendResult(300, "-1", getString(QPWalletR.string.qp_wallet_pay_state_cancel));
            } else {
                loadOrder();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty view is the whole content, since the payment choices appear in PayDialog.
        setContentView(new View(this));

        payHelper = new PaymentController(this);

        // 检测是否已经登录，没有登录就去登录界面
        if (getWalletHelper().getAccountInfo(QPWalletPayActivity.this) == null) {
            // Returns here so that loadOrder runs only after onActivityResult confirms a login.
            getWalletHelper().startLoginActivityForResult(this, 1);
            return;
        }
        loadOrder();

    }
}
