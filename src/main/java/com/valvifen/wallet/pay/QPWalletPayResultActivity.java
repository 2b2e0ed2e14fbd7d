/*
 * Shows the result page after a payment or a recharge. onCreate reads the pay type from the intent
 * and switches the title, message and amount label to the recharge wording for type 2. It draws
 * the rounded status background and shows the order amount when the inherited payOrder holds one.
 * Back key, title-bar back and the done button are handled by this activity's key handler or by
 * listeners that receive it.
 */
package com.valvifen.wallet.pay;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.util.RoundedBackgroundFactory;
import com.valvifen.wallet.view.QPWalletTitleBarLayout;

public class QPWalletPayResultActivity extends QPWalletBasePayActivity {

    /**
     * A back press reports code 100 with "0" and no message, and consumes the key. Repeats and
     * other keys return false.
     */
    @Override
    public boolean onExtraKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            sendResult(100, "0", null);
            isHandled = true;
        }
        return isHandled;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QPWalletR.layout.qp_wallet_pay_result_activity);

        Intent intent = getIntent();
        // A missing intent or extra leaves the type at 0, which keeps the payment wording.
        int orderType = 0;
        if (intent != null) {
            orderType = intent.getIntExtra("paytype", 0);
        }

        String title = getString(QPWalletR.string.qp_wallet_pay_result_title);
        String tips = getString(QPWalletR.string.qp_wallet_pay_result);
        String amount = "支付金额";

        // Only type 2 replaces the payment word with the recharge word in all three texts.
        if (orderType == 2) {
            title = title.replace("支付", "充值");
            tips = tips.replace("支付", "充值");
            amount = amount.replace("支付", "充值");
        }

        QPWalletTitleBarLayout titleBar = (QPWalletTitleBarLayout) findViewById(QPWalletR.id.titlebar);
        titleBar.setTitle(title);
        titleBar.setOnBackClickListener(new PayResultBackClickListener(QPWalletPayResultActivity.this));
        Resources r = getResources();
        if (r != null) {
            int statusWidth = r.getDimensionPixelSize(QPWalletR.dimen.qp_wallet_trade_status_width);
            int statusHeight = r.getDimensionPixelSize(QPWalletR.dimen.qp_wallet_trade_status_height);
            // The corner radius is one tenth of the status width, so a 120-pixel width gives 12.
            int radius = statusWidth / 10;
            int color = r.getColor(QPWalletR.color.qp_wallet_theme_color);
            View v = findViewById(QPWalletR.id.v_pay_result);
            Drawable bgDrawable = RoundedBackgroundFactory.createResultDrawable(statusWidth, statusHeight, radius, color);
            v.setBackgroundDrawable(bgDrawable);
        }

        ((TextView) findViewById(QPWalletR.id.tv_pay_result)).setText(tips);
        ((TextView) findViewById(QPWalletR.id.tv_pay_amount_lab)).setText(amount);
        // The amount text is set only when both the order result and its order exist. Otherwise
        // the layout's own text stays.
        if (payOrder != null) {
            if (payOrder.order != null) {
                ((TextView) findViewById(QPWalletR.id.tv_pay_result_amount)).setText(payOrder.order.amount + "元");
            }
        }
        findViewById(QPWalletR.id.btn_pay_result).setOnClickListener(new PayResultDoneClickListener(QPWalletPayResultActivity.this));
    }
}
