/*
 * Base for payment screens. It carries the order and payment info between screens: they are read
 * in onCreate from the intent or saved state, saved in onSaveInstanceState, and attached to every
 * activity started for result. When the order has a package prefix, it registers PayResultReceiver
 * on "<prefix>com.garvotor.rootact". sendResult broadcasts both on that action and on the matching
 * result action. It also builds the give-up, confirmation and toast feedback from a status code.
 */
package com.valvifen.wallet.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.pay.model.CreateOrderModel;
import com.valvifen.wallet.pay.model.PayInfo;
import com.garvotor.framework.ui.SafeClickListener;

public class QPWalletBasePayActivity extends QPWalletBaseActivity {

    protected static final String CREATE_ORDER_KEY = "create_order";

    private static final String PAY_ORDER_KEY = "pay_order";

    public static final String DEFAULT_TAG = "PAY_DEFAULT_TAG";

    protected CreateOrderModel createOrder;

    protected PayInfo payOrder;

    private PayResultReceiver resultReceiver;

    /**
     * resultCode is parsed as an integer, and a non-numeric or null value becomes -2. For example,
     * "0" gives 0 and "abc" gives -2. With no createOrder, neither broadcast is sent.
     */
    public void sendResult(int paystate, String resultCode, String resultMsg) {
        Bundle data = new Bundle();
        data.putInt("pay_state", paystate);
        try {
            data.putInt("result_code", Integer.valueOf(resultCode));
        } catch (Exception e) {
            data.putInt("result_code", -2);
        }
        data.putString("result_msg", resultMsg);
        if (createOrder != null) {
            Intent intent = new Intent(createOrder.pkgPrefix + "com.garvotor.result");
            // setPackage limits delivery to receivers in this app's own package.
            intent.setPackage(getPackageName());
            intent.putExtras(data);
            sendBroadcast(intent);
        }

        sendResultBroadcast(data);
    }

    protected void handleIntent(Context context, Intent intent) {
    }

    /**
     * Uses the same action that onCreate registers resultReceiver for, so screens built on this
     * class receive it.
     */
    protected void sendResultBroadcast(Bundle bundle) {
        if (createOrder != null) {
            Intent intent = new Intent(createOrder.pkgPrefix + "com.garvotor.rootact");
            intent.setPackage(getPackageName());
            intent.putExtras(bundle);
            sendBroadcast(intent);
        }
    }

    /**
     * Starts from the default give-up text. Mode 2 swaps 支付 for 充值 in that text, and mode 1
     * replaces it entirely with the rebind text. With no createOrder, the default text is used.
     */
    public void showGiveUpDialog(SafeClickListener exitListener, DialogInterface.OnKeyListener cancelListener) {
        String msg = getString(QPWalletR.string.qp_wallet_pay_giveup);

        // 模式 2：充值
        if (createOrder != null && createOrder.mode == 2) {
            msg = msg.replace("支付", "充值");
        }

        // 模式 1：重新绑卡
        if (createOrder != null && createOrder.mode == 1) {
            msg = getString(QPWalletR.string.qp_wallet_pay_rebind_giveup);
        }

        showGiveUpMessageDialog(exitListener, cancelListener, msg);
    }

    public void showGiveUpMessageDialog(SafeClickListener exitListener, DialogInterface.OnKeyListener cancelListener, String message) {
        // The confirm-labelled button always gets PayExitClickListener. The caller's exitListener
        // is attached to the cancel-labelled button.
        showTextDialog(getString(QPWalletR.string.qp_wallet_app_name), true, message,
                getString(QPWalletR.string.qihoo_pay_frame_dialog_confirm),
                new PayExitClickListener(this), getString(QPWalletR.string.qihoo_pay_frame_dialog_cancel), exitListener,
                cancelListener);
    }

    /**
     * A non-empty errShowType takes precedence over state. "2" opens a dialog with closeOnly
     * false, "3" opens one with closeOnly true, "1" only shows a toast, and any other value does
     * nothing. Example: errShowType empty and state "3" gives a closeOnly dialog.
     */
    public void handlePayResult(String errShowType, String state, String message, String code) {
        String resultStatus = "";
        boolean isError = true;
        if (!TextUtils.isEmpty(errShowType)) {
            resultStatus = errShowType;
        } else {
            resultStatus = state;
        }
        if ("2".equals(resultStatus)) {
            isError = false;
            showConfirmDialog(isError, message, code);
        } else if ("3".equals(resultStatus)) {
            isError = true;
            showConfirmDialog(isError, message, code);
        } else if ("1".equals(resultStatus)) {
            showToast(this, message);
        }
    }

    public void showConfirmDialog(boolean closeOnly, String message, String code) {
        // Hides any running progress indicator before the dialog appears.
        dismissProgress();
        showTextDialog(getString(QPWalletR.string.qp_wallet_app_name), closeOnly, message,
                getString(QPWalletR.string.qihoo_pay_frame_dialog_confirm),
                new PayConfirmClickListener(this, closeOnly, code, message));
    }

    public void showMessage(String message) {
        showGiveUpMessageDialog(new PayCancelClickListener(this), null, message);
    }

    @Override
    protected String getDefaultTag() {
        return DEFAULT_TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the intent has extras. Intent values take priority, and saved state only fills a
        // field that the intent left null.
        createOrder = (CreateOrderModel) getIntent().getExtras().getSerializable(CREATE_ORDER_KEY);
        payOrder = (PayInfo) getIntent().getExtras().getSerializable(PAY_ORDER_KEY);

        if (createOrder == null && savedInstanceState != null) {
            createOrder = (CreateOrderModel) savedInstanceState.getSerializable(CREATE_ORDER_KEY);
        }
        if (payOrder == null && savedInstanceState != null) {
            payOrder = (PayInfo) savedInstanceState.getSerializable(PAY_ORDER_KEY);
        }

        resultReceiver = new PayResultReceiver(this);

        // onDestroy tests the same condition, so unregisterReceiver runs only for a receiver that
        // was registered, as long as createOrder keeps its value.
        if (createOrder != null && null != createOrder.pkgPrefix) {
            IntentFilter ifilter = new IntentFilter(createOrder.pkgPrefix + "com.garvotor.rootact");
            registerReceiver(resultReceiver, ifilter);
        }

    }

    @Override
    protected void onDestroy() {
        if (createOrder != null && null != createOrder.pkgPrefix) {
            unregisterReceiver(resultReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(CREATE_ORDER_KEY, createOrder);
        outState.putSerializable(PAY_ORDER_KEY, payOrder);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The order and payment info follow the user onto every screen started for result, where
        // this class's onCreate reads them from the extras.
        intent.putExtra(CREATE_ORDER_KEY, createOrder);
        intent.putExtra(PAY_ORDER_KEY, payOrder);
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses PayCloseClickListener for the dialog's cancel-labelled button and no key listener.
     */
    public void confirmGiveUp() {
        showGiveUpDialog(new PayCloseClickListener(this),
                null);
    }

}
