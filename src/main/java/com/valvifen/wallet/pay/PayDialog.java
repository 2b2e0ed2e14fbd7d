/*
 * Builds the payment dialog, which shows the total amount, lets the user pick balance or a bank
 * card, and then pays. The dialog swaps between two content views: the summary view that
 * initDialog builds once, and the method list that showCardList builds once. Both views read and
 * write selectedCard, where null means balance or, when balance cannot be used, the bind-card
 * path. showSelectedCard decides which confirm action is attached, so every change of selection
 * goes through it. The constructor already reads the owning activity's payOrder and flags, so they
 * must be filled before the dialog is created.
 */
package com.valvifen.wallet.pay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.request.model.QPWalletMyBankCardModel;
import com.valvifen.wallet.util.BankLogoLoader;
import com.valvifen.wallet.util.QPWalletUtil;
import com.valvifen.wallet.util.RoundedBackgroundFactory;
import com.valvifen.wallet.view.BaseDialog;
import com.valvifen.wallet.view.QPWalletPasswordInputView;
import com.garvotor.framework.ui.SafeClickListener;
import com.garvotor.framework.util.Utils;

import java.util.List;

/**
 * 支付Dialog
 * <p>显示支付金额和支付形式选择</p>
 */
class PayDialog extends BaseDialog {

    /**
     * The owning activity, which supplies the order data, the selection flags and the pay helper.
     */
    final QPWalletPayActivity payActivity;

    /**
     * The summary view, inflated once and reused each time initDialog runs again.
     */
    private View contentView;
    /**
     * The method list, built lazily by showCardList and kept for later visits.
     */
    private LinearLayout paymentList;

    /**
     * The current method, where null selects balance, or the bind-card path when balance cannot be
     * used. showCardList compares it by identity with the row tags.
     */
    QPWalletMyBankCardModel selectedCard;

    /**
     * The cancel action for the summary view; showCardList clears the cancel button and initDialog
     * puts this action back.
     */
    SafeClickListener cancelListener = new PayExitConfirmClick(this);

    public PayDialog(QPWalletPayActivity payActivity, Activity baseActivity) {
        super(baseActivity);
        this.payActivity = payActivity;

        setTitle(payActivity.getString(QPWalletR.string.qp_wallet_app_name));
        // Because the dialog is not cancelable, the back key reaches PayBackKeyListener instead of
        // dismissing the dialog directly.
        setCancelable(false);

        setOnKeyListener(new PayBackKeyListener(this));
        // The base cancel button gets PayRetryClick; it stays hidden on the summary view and only
        // showCardList makes it visible.
        cancelButton.setOnClickListener(new PayRetryClick(this));

        initDialog();

        // SMS captcha prompts raised by the pay helper are routed back through this dialog.
        payActivity.payHelper.setCaptchaLauncher(new SmsDialogShower(this));

        View dialogContent = findViewById(QPWalletR.id.ll_dialog_content);
        // Both casts assume the parents are LinearLayouts; any other parent type would throw
        // ClassCastException.
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) dialogContent
                .getLayoutParams();
        contentParams.topMargin = 0;
        contentParams.bottomMargin = 0;
        dialogContent.setLayoutParams(contentParams);

        View container = findViewById(QPWalletR.id.ll_dialog_container);
        LinearLayout.LayoutParams paramsContainer = (LinearLayout.LayoutParams) container
                .getLayoutParams();
        // A negative top margin of 80dp, converted to pixels, pulls the container upward.
        paramsContainer.topMargin = -Utils.dip2px(
                payActivity.getApplicationContext(), 80);
        container.setLayoutParams(paramsContainer);
    }

    /**
     * 初始化支付框
     */
    final void initDialog() {
        // Inflation and the default choice happen only on the first call, so later calls, such as
        // returning from the method list, keep the user's current selection.
        if (contentView == null) {
            contentView = View.inflate(getContext(),
                    QPWalletR.layout.qp_wallet_pay_dialog, null);

            bindAmount();

            // Balance wins over cards: when canUseBalance is set, selectedCard is null even if
            // cards exist; otherwise the first card in cardList is used.
            if (payActivity.hasBankCard || payActivity.canUseBalance) {
                if (payActivity.canUseBalance) {
                    selectedCard = null;
                } else {
                    // This relies on hasBankCard meaning that cardList.cards holds at least one
                    // entry; with an empty list get(0) would throw.
                    selectedCard = (QPWalletMyBankCardModel) payActivity.payOrder.cardList.cards.get(0);
                }
            } else {
                // 没有银行卡
                selectedCard = null;
            }

            View paymentLayout = contentView
                    .findViewById(QPWalletR.id.rl_paydialog_payment);
            paymentLayout.setOnClickListener(new PayRefreshClick(this));
        }

        // Every call restores the summary state: the retry button hidden, the selected method
        // rendered, the summary view shown and the cancel action set, undoing what showCardList
        // changed.
        cancelButton.setVisibility(View.GONE);
        showSelectedCard(selectedCard);
        setContentView(contentView);
        setCancelButton("取消", cancelListener);
    }

    /**
     * 显示选择的卡支付形式
     */
    final void showSelectedCard(QPWalletMyBankCardModel card) {
        // The card is stored first so that the click handlers attached below act on it.
        selectedCard = card;

        RelativeLayout layout = (RelativeLayout) contentView
                .findViewById(QPWalletR.id.rl_paydialog_payment);
        TextView nameView = (TextView) contentView
                .findViewById(QPWalletR.id.tv_paydialog_payment_name);
        TextView descView = (TextView) contentView
                .findViewById(QPWalletR.id.tv_paydialog_payment_desc);
        ImageView iconView = (ImageView) contentView
                .findViewById(QPWalletR.id.iv_paydialog_payment_icon);
        View pwdLayout = contentView.findViewById(QPWalletR.id.ll_paydialog_pwd);
        QPWalletPasswordInputView pwdView = (QPWalletPasswordInputView) contentView
                .findViewById(QPWalletR.id.pwdv_paydialog_pwd);

        // The confirm label is "支付" by default and "充值" when createOrder.type is 2; every branch
        // below uses it.
        String typeName = "支付";
        if (payActivity.createOrder != null) {
            if (payActivity.createOrder.type == 2) {
                typeName = "充值";
            }
        }

        // There are three layouts: balance (with or without a password), binding a new card when
        // neither a card nor balance applies, or a chosen bank card.
        if (card == null) { // 当前选取的不是银行卡
            if (payActivity.canUseBalance) {
                nameView.setText("账户余额支付");
                descView.setText("");
                iconView.setVisibility(View.GONE);
                // pwdRequired decides whether confirming needs the password box, which
                // PasswordConfirmClick reads through pwdView, or pays straight from balance.
                if (payActivity.payOrder.options.pwdRequired) {
                    pwdLayout.setVisibility(View.VISIBLE);
                    setConfirmButton(typeName, new PasswordConfirmClick(this, pwdView));
                } else { // 不显示密码框
                    pwdLayout.setVisibility(View.GONE);
                    setConfirmButton(typeName, new BalancePayClick(this));
                }
            } else {
                // With no card and no balance, confirming starts card binding, labelled "绑卡" plus
                // typeName. The method row, the password box and the divider are hidden because
                // there is nothing to choose.
                setConfirmButton("绑卡" + typeName, new CheckCardNoFinishClick(
                        this));
                layout.setVisibility(View.GONE);
                pwdLayout.setVisibility(View.GONE);
                contentView.findViewById(QPWalletR.id.v_paydialog_divider).setVisibility(
                        View.GONE);
            }
        } else { // 选取的是银行卡
            pwdLayout.setVisibility(View.GONE);
            // The title joins the bank name with a debit or credit suffix taken from isDebitCard,
            // and the description shows the card's tail number.
            nameView.setText(card.bankName + (card.isDebitCard() ? "借记卡" : "信用卡"));
            descView.setText("尾号" + card.tailNo);
            iconView.setVisibility(View.VISIBLE);
            BankLogoLoader bankLoader = new BankLogoLoader(getContext());
            Drawable bankLogo = bankLoader.load(
                    BankLogoLoader.logoUrl(card.bankCode, card.bankType),
                    iconView);
            // Only a non-null drawable from the loader is applied here.
            if (bankLogo != null) {
                iconView.setBackgroundDrawable(bankLogo);
            }
            setConfirmButton(typeName, new BindCardClick(this));
        }
    }

    /**
     * 显示总金额
     */
    final void bindAmount() {
        // 显示金额
        TextView amtView = (TextView) contentView
                .findViewById(QPWalletR.id.tv_paydialog_amount);

        // The balance row stays hidden unless the order enables balance; its checkbox toggles
        // mixing balance with the chosen method.
        if (payActivity.payOrder.options.balanceEnabled) {
            RelativeLayout balanceLayout = (RelativeLayout) contentView
                    .findViewById(QPWalletR.id.rl_paydialog_balance);
            TextView balanceView = (TextView) contentView
                    .findViewById(QPWalletR.id.tv_paydialog_can_balance);
            CheckBox balanceCheckBox = (CheckBox) contentView
                    .findViewById(QPWalletR.id.cb_paydialog_balance_check);

            int width = payActivity.getResources().getDimensionPixelSize(
                    QPWalletR.dimen.qp_wallet_payment_choose_width);
            int height = payActivity.getResources().getDimensionPixelSize(
                    QPWalletR.dimen.qp_wallet_payment_choose_height);
            // The corner radius is a tenth of the width, so a width of 200px gives 20px corners.
            int radius = width / 10;
            balanceCheckBox.setBackgroundDrawable(RoundedBackgroundFactory
                    .create(
                            width,
                            height,
                            radius,
                            radius,
                            Color.parseColor("#e1e3e6"),
                            payActivity.getResources().getColor(
                                    QPWalletR.color.qp_wallet_theme_color)));

            // The checked state is set before the listener is attached, so restoring useBalanceMix
            // does not fire BalanceMixCheckListener.
            balanceCheckBox
                    .setChecked(payActivity.useBalanceMix);

            BalanceMixCheckListener balanceMixListener = new BalanceMixCheckListener(this);
            balanceCheckBox.setOnCheckedChangeListener(balanceMixListener);

            // Shows the available balance, formatted by QPWalletUtil.formatAmount, inside
            // full-width parentheses.
            balanceView.setText("（￥" + QPWalletUtil.formatAmount(payActivity.payOrder.options.balanceAmount)
                    + "元）");
            balanceLayout.setVisibility(View.VISIBLE);
        }

        // totalAmount is already a string and is shown as received, with no formatting.
        String amountStr = "￥"
                + payActivity.payOrder.channels.totalAmount + "元";
        SpannableString ss = new SpannableString(amountStr);
        AbsoluteSizeSpan ssSize = new AbsoluteSizeSpan(15, true);
        // The whole text gets 15dip first and the digits then get 24dip. For totalAmount "12.50",
        // the text "￥12.50元" has indices 1 up to 6 (exclusive) enlarged, leaving ￥ and 元 at 15dip.
        ss.setSpan(ssSize, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan ssAmount = new AbsoluteSizeSpan(24, true);
        ss.setSpan(ssAmount, 1, payActivity.payOrder.channels.totalAmount.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        amtView.setText(ss);
    }

    /**
     * 显示卡列表
     */
    final void showCardList() {
        View.OnClickListener paymentTypeListener;

        // Rows are built only on the first call; later calls only refresh the check states.
        if (paymentList == null) {

            paymentList = new LinearLayout(payActivity);

            paymentList.setOrientation(LinearLayout.VERTICAL);

            // 余额支付项
            if (payActivity.hasBindWithdraw || payActivity.mixPayEnabled) {
                // The balance row is added when withdrawal is bound or mixed pay is enabled. Its
                // tag is null, which the loop below uses to tell it apart from card rows.
                QPWalletPayDialogPaymentView paymentView = new QPWalletPayDialogPaymentView(
                        payActivity);
                paymentView.bindBalance(payActivity.payOrder.options);
                paymentView.setTag(null);
                paymentView.setCheckState(payActivity.useBalanceMix);
                paymentList.addView(paymentView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(
                        payActivity.getApplicationContext(), 70)));

                paymentTypeListener = new PaymentTypeClick(this, paymentView);
                paymentView.setOnClickListener(paymentTypeListener);
            }

            // A missing card list or cards array just leaves out the card rows.
            if (payActivity.payOrder.cardList != null
                    && payActivity.payOrder.cardList.cards != null) {
                // This is an unchecked cast: cards is assumed to hold only QPWalletMyBankCardModel
                // items.
                for (QPWalletMyBankCardModel card : (List<QPWalletMyBankCardModel>) payActivity.payOrder.cardList.cards) {
                    QPWalletPayDialogPaymentView paymentView = new QPWalletPayDialogPaymentView(
                            payActivity);
                    paymentView.bindBankCard(card);
                    paymentList.addView(paymentView, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(
                                    payActivity.getApplicationContext(), 70)));

                    paymentTypeListener = new BankCardSelectClick(this, card);
                    paymentView.setOnClickListener(paymentTypeListener);
                    // The card itself is the tag, so the loop below can match rows to selectedCard
                    // by reference.
                    paymentView.setTag(card);
                }
            }
        }

        // Runs on every call to sync the check marks: a card row is checked when its tag is the
        // same object as selectedCard, the balance row follows useBalanceMix, and all other rows
        // are cleared.
        for (int i = 0; i < paymentList.getChildCount(); i++) {
            QPWalletPayDialogPaymentView paymentView = (QPWalletPayDialogPaymentView) paymentList
                    .getChildAt(i);
            Object tag = paymentView.getTag();
            if (tag != null && tag == selectedCard) {
                paymentView.setCheckState(true);
            } else if (tag == null) { // 如果选择进行余额混合支付
                if (payActivity.useBalanceMix) {
                    paymentView.setCheckState(true);
                } else {
                    paymentView.setCheckState(false);
                }

            } else {
                paymentView.setCheckState(false);
            }

            // Only the last row gets divider style 2.
            if (i == paymentList.getChildCount() - 1) {
                paymentView.setDividerStyle(2);
            }
        }

        // Switches to list mode: the retry button becomes visible, the confirm button adds a card,
        // and the cancel button stays cleared until initDialog restores it.
        cancelButton.setVisibility(View.VISIBLE);
        setContentView(paymentList);
        setConfirmButton("+添加银行卡", new CheckCardNoClick(this));
        setCancelButton(null, null);
    }
}
