/*
 * A single row in the payment dialog that shows either the wallet balance or one bank card. It is
 * filled by bindBalance or bindBankCard. The balance row's mix flag picks which check-box drawable
 * setCheckState builds. setDividerStyle hides the bottom divider for the last row in a list.
 */
package com.valvifen.wallet.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.pay.model.QPWalletMPackPaymentModel;
import com.valvifen.wallet.request.model.QPWalletMyBankCardModel;
import com.valvifen.wallet.util.BankLogoLoader;
import com.valvifen.wallet.util.QPWalletUtil;
import com.valvifen.wallet.util.RoundedBackgroundFactory;

/**
 * Description: 银行卡支付和余额支付视图
 *
 */
public class QPWalletPayDialogPaymentView extends RelativeLayout {
    /**
     * Only VIEW_TYPE_LAST hides the divider. Any other value, including VIEW_TYPE_NORMAL, shows
     * it.
     */
    public static final int VIEW_TYPE_NORMAL = 1;

    public static final int VIEW_TYPE_LAST = 2;

    /**
     * Set only by bindBalance. A row filled only by bindBankCard keeps false and gets the plain
     * check-box drawable.
     */
    private boolean isBalancePayment = false;

    private ImageView iconView;

    private TextView nameView;

    private TextView descView;

    public QPWalletPayDialogPaymentView(Context context) {
        super(context);
        initViews();
    }

    public QPWalletPayDialogPaymentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    /**
     * Inflates the row layout into this view, then shows the divider by default.
     */
    private void initViews() {
        inflate(getContext(), QPWalletR.layout.qp_wallet_payment_view, this);
        setBackgroundColor(getResources().getColor(QPWalletR.color.qp_wallet_color_white));
        iconView = (ImageView) findViewById(QPWalletR.id.iv_payment_icon);
        nameView = (TextView) findViewById(QPWalletR.id.tv_payment_name);
        descView = (TextView) findViewById(QPWalletR.id.tv_payment_desc);
        setDividerStyle(VIEW_TYPE_NORMAL);
    }

    public void setDividerStyle(int style) {
        View divider = findViewById(QPWalletR.id.view_payment_divider_bottom);
        if (style == VIEW_TYPE_LAST) {
            divider.setVisibility(GONE);
        } else {
            divider.setVisibility(VISIBLE);
        }
    }

    /**
     * The mix flag alone decides the two-color check box, even when the balance is unavailable.
     */
    public void bindBalance(QPWalletMPackPaymentModel payModel) {
        isBalancePayment = payModel.canMix;
        //图标隐藏
        iconView.setVisibility(View.GONE);
        nameView.setText("余额");
        // The unavailable text appears only when the balance is neither available nor mixable.
        // Either flag gives the available-amount text.
        if (!payModel.available && !payModel.canMix) {
            descView.setText("暂不可用，剩余余额￥" + QPWalletUtil.formatAmount(payModel.balance));
        } else {
            descView.setText("（可用￥" + QPWalletUtil.formatAmount(payModel.balance) + "元）");
        }
    }

    public void bindBankCard(QPWalletMyBankCardModel bankCard) {
        // Load Bank Logo
        BankLogoLoader bankLoader = new BankLogoLoader(getContext());
        Drawable d = bankLoader.load(
                BankLogoLoader.getLogoKey(bankCard.logoUrl, bankCard.bankCode), iconView);
        if (null != d) {
            iconView.setBackgroundDrawable(d);
        }
        iconView.setVisibility(View.VISIBLE);
        // The debit or credit word comes from isDebitCard, and the tail number is appended in
        // parentheses.
        nameView.setText(bankCard.bankName + (bankCard.isDebitCard() ? "借记卡" : "信用卡") + "(尾号"
                + bankCard.tailNumber + ")");

        // Integer division drops the remainder, so a dailyLimit of 123456 shows as 1234.
        descView.setText("单日累计额度" + (bankCard.dailyLimit / 100) + "元");
    }

    /**
     * Rebuilds the background on each call, with a corner radius of one tenth of the width, so a
     * 40-pixel width gives a radius of 4.
     */
    public void setCheckState(boolean checked) {
        CheckBox cb = ((CheckBox) findViewById(QPWalletR.id.cb_payment_check));
        int width = getResources().getDimensionPixelSize(QPWalletR.dimen.qp_wallet_payment_choose_width);
        int height = getResources().getDimensionPixelSize(QPWalletR.dimen.qp_wallet_payment_choose_height);
        int radius = width / 10;
        // A mixable balance row gets the two-color drawable with a fixed grey and the theme color.
        // Every other row gets the single theme-color drawable.
        Drawable bgDrawable = isBalancePayment ? RoundedBackgroundFactory.createTwoColorCheckBoxDrawable(width, height, radius, radius, Color.parseColor("#e1e3e6"), getResources().getColor(QPWalletR.color.qp_wallet_theme_color))
                : RoundedBackgroundFactory.createCheckBoxDrawable(width, height, radius, getResources().getColor(QPWalletR.color.qp_wallet_theme_color));
        cb.setBackgroundDrawable(bgDrawable);
        cb.setChecked(checked);
    }
}
