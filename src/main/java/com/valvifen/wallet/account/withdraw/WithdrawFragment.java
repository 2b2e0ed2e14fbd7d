/*
 * Builds the withdraw form from three models passed as fragment arguments. withdrawModel supplies
 * the notice, balance and verified token, authModel tells whether a card is already bound, and
 * recordModel holds the most recent card. onCreate restores the models, and onCreateView binds and
 * configures the input views, then calls configureFields, which picks the visible fields and fills
 * inputs. Each input's tag becomes its request key in SubmitClickListener. The protocol checkbox
 * gates the submit button, and the protocol text opens the protocol page.
 */
package com.valvifen.wallet.account.withdraw;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.WalletFragment;
import com.valvifen.wallet.pay.AmountValidator;
import com.valvifen.wallet.pay.IdNumberValidator;
import com.valvifen.wallet.pay.MobileValidator;
import com.valvifen.wallet.pay.NameValidator;
import com.valvifen.wallet.request.model.QPWalletAuthModel;
import com.valvifen.wallet.request.model.QPWalletWithdrawModel;
import com.valvifen.wallet.request.model.QPWalletWithdrawRecordModel;
import com.valvifen.wallet.util.QPWalletUtil;
import com.valvifen.wallet.util.RoundedBackgroundFactory;
import com.valvifen.wallet.view.QPWalletEditText;
import com.garvotor.framework.ui.SafeClickListener;
import com.garvotor.framework.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现界面
 */
public class WithdrawFragment extends WalletFragment {

    /**
     * newInstance writes these three argument keys and onCreate reads them, so renaming a key on
     * only one side leaves that model null.
     */
    private static final String KEY_BINDCARD = "bindcard";
    private static final String KEY_WITHDRAW = "withdraw";
    private static final String KEY_RECORD = "record"; // 最近提现卡
    /**
     * Supplies the notice line, the balance in the amount hint and, for SubmitClickListener, the
     * verified token.
     */
    QPWalletWithdrawModel withdrawModel;
    // bound 表明是否已经绑卡
    QPWalletAuthModel authModel;
    /**
     * Its cardNo is shown formatted to bound users. SubmitClickListener sends it whenever the
     * shown card text contains '*'.
     */
    QPWalletWithdrawRecordModel recordModel;

    private TextView hintView;

    private QPWalletEditText nameInput;
    private QPWalletEditText idInput;
    private QPWalletEditText phoneInput;
    /**
     * Package-visible because SubmitClickListener inspects its displayed text.
     */
    QPWalletEditText cardInput;
    private QPWalletEditText amountInput;
    private CheckBox protocolCheck;

    /**
     * Fields to submit, in submit order. SubmitClickListener uses each field's tag as the request
     * key. Only configureFields fills this list, and it clears it first, so every call replaces
     * the fields.
     */
    List inputs = new ArrayList();

    /**
     * The models travel as Serializable arguments so they come back when the fragment is
     * recreated. onCreate reads getArguments() without a null check, so a fragment made without
     * this factory has nothing to read.
     */
    public static WithdrawFragment newInstance(
            QPWalletWithdrawModel model,
            QPWalletAuthModel authModel,
            QPWalletWithdrawRecordModel recordModel) {
        WithdrawFragment fragment = new WithdrawFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_WITHDRAW, model);
        args.putSerializable(KEY_BINDCARD, authModel);
        args.putSerializable(KEY_RECORD, recordModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created together with the fragment, but it reads the fragment's fields only when clicked,
     * after onCreate and configureFields have run.
     */
    private SafeClickListener submitListener = new SubmitClickListener(this); //提交点击

    /**
     * Must run after onCreateView has bound the views and onCreate has loaded authModel and
     * recordModel. Unbound users submit five fields. Bound users submit three: the id field is
     * hidden and the name is prefilled from authModel and locked, so neither is sent.
     */
    private void configureFields() {
        inputs.clear();
        if (!authModel.bound) { //还没绑卡
            hintView.setText(QPWalletR.string.qp_wallet_withdraw_auth);
            hintView.setTextColor(Color.RED);
            hintView.setTextSize(13);

            inputs.add(nameInput);
            inputs.add(idInput);
            inputs.add(phoneInput);
            inputs.add(cardInput);
            inputs.add(amountInput);

        } else if (authModel.bound) { // 已经绑卡
            hintView.setText(QPWalletR.string.qp_wallet_withdraw_verifyauth);
            hintView.setTextColor(getResources().getColor(QPWalletR.color.qp_wallet_font_content));

            idInput.setVisibility(View.GONE);
            nameInput.getEditText().setText(authModel.realName);
            nameInput.getEditText().setEnabled(false);
            // This formatted text is what SubmitClickListener tests for '*' to decide between the
            // recent card and a typed one.
            String bankcardStr = Utils.formatBankCard(recordModel.cardNo);
            cardInput.getEditText().setText(bankcardStr); //如果是已经绑卡的，则显示最近一次的提现卡
            inputs.add(phoneInput);
            inputs.add(cardInput);
            inputs.add(amountInput);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        withdrawModel = (QPWalletWithdrawModel) getArguments().getSerializable(KEY_WITHDRAW);
        authModel = (QPWalletAuthModel) getArguments().getSerializable(KEY_BINDCARD);
        recordModel = (QPWalletWithdrawRecordModel) getArguments().getSerializable(KEY_RECORD);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's parameters are not resolved against
        // a container.
        View fragmentView = inflater.inflate(QPWalletR.layout.qp_wallet_withdraw_unbound_fragment, null);

        hintView = (TextView) fragmentView.findViewById(QPWalletR.id.tv_withdraw_unbound_hint);

        nameInput = (QPWalletEditText) fragmentView.findViewById(QPWalletR.id.qpet_withdraw_name);
        idInput = (QPWalletEditText) fragmentView.findViewById(QPWalletR.id.qpet_withdraw_id);
        phoneInput = (QPWalletEditText) fragmentView.findViewById(QPWalletR.id.qpet_withdraw_cardphone);
        cardInput = (QPWalletEditText) fragmentView.findViewById(QPWalletR.id.qpet_withdraw_bankcard);
        amountInput = (QPWalletEditText) fragmentView.findViewById(QPWalletR.id.qpet_withdraw_amount);
        protocolCheck = (CheckBox) fragmentView.findViewById(QPWalletR.id.cb_withdraw_protocol);

        int width = getResources().getDimensionPixelSize(QPWalletR.dimen.qp_wallet_protocol_width);
        int height = getResources().getDimensionPixelSize(QPWalletR.dimen.qp_wallet_protocol_height);
        // Both corner radii are a tenth of the width, so a 200-pixel width gives 20 for each.
        Drawable bg = RoundedBackgroundFactory.createRoundRect(width, height, width / 10, width / 10,
                getResources().getColor(QPWalletR.color.qp_wallet_theme_color));
        protocolCheck.setBackgroundDrawable(bg);

        // Without a notice the notice line is hidden entirely. Otherwise it shows the notice text.
        if (TextUtils.isEmpty(withdrawModel.notice)) {
            fragmentView.findViewById(QPWalletR.id.tv_withdraw_hint).setVisibility(View.GONE);
        } else {
            // This local view is the notice line. It is distinct from the hintView field that
            // configureFields fills.
            TextView hintView = (TextView) fragmentView.findViewById(QPWalletR.id.tv_withdraw_hint);
            hintView.setText(withdrawModel.notice);
        }

        nameInput.getEditText().setHint(QPWalletR.string.qp_wallet_withdraw_name_hint);
        idInput.getEditText().setHint(QPWalletR.string.qp_wallet_withdraw_id_hint);
        phoneInput.getEditText().setHint(QPWalletR.string.qp_wallet_pay_phone_hint);
        cardInput.getEditText().setHint(QPWalletR.string.qp_wallet_withdraw_bankcard_hint);
        amountInput.getEditText().setHint(QPWalletR.string.qp_wallet_withdraw_amount_hint);

        nameInput.setFieldName("真实姓名");
        idInput.setFieldName("身份证号");
        cardInput.setFieldName("银行卡号");
        phoneInput.setFieldName("手机号");
        amountInput.setFieldName("提现金额");

        // Tags are the request parameter keys used by SubmitClickListener, and "cardno" also
        // triggers its recent-card handling.
        nameInput.setTag("username");
        idInput.setTag("idno");
        cardInput.setTag("cardno");
        phoneInput.setTag("cardphone");
        amountInput.setTag("amount");

        nameInput.setValidator(new NameValidator(getActivity()));
        idInput.setValidator(new IdNumberValidator(getActivity()));
        phoneInput.setValidator(new MobileValidator(getActivity()));
        amountInput.setValidator(new AmountValidator(getActivity()));

        // Replaces the amount hint set above with one showing the current balance, formatted by
        // QPWalletUtil.
        amountInput.getEditText().setHint("当前余额 " + QPWalletUtil.formatMoney(withdrawModel.balance) + " 元");

        Button btn = (Button) fragmentView.findViewById(QPWalletR.id.btn_withdraw);

        // The button's enabled state changes here only through the protocol checkbox listener, so
        // submitting follows the box's checked state.
        btn.setOnClickListener(submitListener);
        protocolCheck.setOnCheckedChangeListener(new WithdrawProtocolCheckListener(this,
                btn));

        // Runs after every input has its tag, hint and validator, since it reads and fills those
        // same views.
        configureFields();

        TextView protocolView = (TextView) fragmentView.findViewById(QPWalletR.id.tv_protocol);
        protocolView.setOnClickListener(new ProtocolClickListener(this));
        SpannableStringBuilder ssb = new SpannableStringBuilder(protocolView.getText());
        // The theme colour spans the whole protocol text and the second span covers characters 0
        // to 2. The text must therefore hold at least two characters, or setSpan throws.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(QPWalletR.color.qp_wallet_theme_color)), 0, protocolView.getText().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 前两个字用提示色
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(QPWalletR.color.qp_wallet_font_hint)), 0, 2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        protocolView.setText(ssb);

        return fragmentView;
    }

    /**
     * Progress shown on the host screen while the form is submitted.
     */
    WithdrawLoadingHelper getLoadingHelper() {
        // Each call wraps the host wallet activity in a new helper, so the show in
        // SubmitClickListener and the hide in SubmitCallback use different helper objects.
        return new WithdrawLoadingHelper(getWalletActivity());
    }
}
