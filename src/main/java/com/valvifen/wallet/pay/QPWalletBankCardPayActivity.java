/*
 * Shows the card-details form for a card payment in one of three modes. The mode depends on which
 * model extra the intent carries: a bind-card model, an unbind-card model or a my-bank-card model.
 * onCreate reads the three flags and the model, then calls initViews. initViews shows only the
 * rows named by the model, collects them in order into inputs, trims the last visible row, and
 * attaches the pay-button listener for that mode. buildPayPairs and buildPayJson later turn inputs
 * into request data keyed by each view's tag. Both return null as soon as one field fails
 * validation.
 */
package com.valvifen.wallet.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.account.mybankcard.QPWalletBindkBankcardModel;
import com.valvifen.wallet.pay.model.QPWalletStringPair;
import com.valvifen.wallet.request.model.QPWalletMyBankCardModel;
import com.valvifen.wallet.util.RoundedBackgroundFactory;
import com.valvifen.wallet.view.InputValidationException;
import com.valvifen.wallet.view.QPWalletEditText;
import com.valvifen.wallet.view.QPWalletTitleBarLayout;
import com.garvotor.framework.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QPWalletBankCardPayActivity extends QPWalletBasePayActivity {

    /**
     * The factory methods write these extra keys and onCreate reads them back, so both sides must
     * use the same constants.
     */
    private static final String BIND_CARD_KEY = "bind_card";

    private static final String UNBIND_CARD_KEY = "unbind_card";
    private static final String MY_BIND_CARD_KEY = "my_bind_card";

    private static final String CAN_GO_BACK_KEY = "can_go_back";

    private static final String IS_AUTH_KEY = "is_auth";

    private static final String CAN_USE_BALANCE_MIX_KEY = "is_canuse_balance_mix";

    /**
     * Starts true. onCreate leaves it true when only the unbind extra is present, and sets it
     * false when the my-bind-card or bind-card extra is present.
     */
    private boolean unbindMode = true;

    /**
     * When false, the first back-key press opens the give-up dialog instead of leaving the screen.
     */
    boolean canGoBack;

    boolean canUseBalanceMix;

    /**
     * When false, the unbind and my-bank-card modes force the name and ID rows onto the form even
     * if the model does not list them.
     */
    private boolean isAuth;

    QPWalletBindkBankcardModel bindCardModel;

    private QPWalletUnBindBankCardModel unBindCardModel;

    QPWalletMyBankCardModel myBindCardModel;

    private QPWalletEditText cardNoInput;

    private QPWalletEditText accNameInput;

    private QPWalletEditText idNoInput;

    QPWalletEditText cardPhoneInput;

    private QPWalletEditText cardExpireInput;

    private QPWalletEditText cvv2Input;

    /**
     * Holds the visible QPWalletEditText rows in the order they were added. Both request builders
     * iterate this list. A row added twice contributes its value twice to buildPayPairs.
     */
    private List inputs = new ArrayList();

    /**
     * Each factory puts exactly one model extra plus the three flags. The model extra decides
     * which branch initViews takes.
     */
    public static Intent newBindCardIntent(Context context, QPWalletBindkBankcardModel bindCardModel,
            boolean canGoBack, boolean isAuth, boolean canUseBalanceMix) {
        Intent i = new Intent(context, QPWalletBankCardPayActivity.class);
        i.putExtra(BIND_CARD_KEY, bindCardModel);
        i.putExtra(CAN_GO_BACK_KEY, canGoBack);
        i.putExtra(IS_AUTH_KEY, isAuth);
        i.putExtra(CAN_USE_BALANCE_MIX_KEY, canUseBalanceMix);
        return i;
    }

    public static Intent newUnbindCardIntent(Context context, QPWalletUnBindBankCardModel unBindCardModel,
            boolean canGoBack, boolean isAuth, boolean canUseBalanceMix) {
        Intent i = new Intent(context, QPWalletBankCardPayActivity.class);
        i.putExtra(UNBIND_CARD_KEY, unBindCardModel);
        i.putExtra(CAN_GO_BACK_KEY, canGoBack);
        i.putExtra(IS_AUTH_KEY, isAuth);
        i.putExtra(CAN_USE_BALANCE_MIX_KEY, canUseBalanceMix);
        return i;
    }

    public static Intent newMyBindCardIntent(Context context, QPWalletMyBankCardModel myBindCardModel,
            boolean canGoBack, boolean isAuth, boolean canUseBalanceMix) {
        Intent i = new Intent(context, QPWalletBankCardPayActivity.class);
        i.putExtra(MY_BIND_CARD_KEY, myBindCardModel);
        i.putExtra(CAN_GO_BACK_KEY, canGoBack);
        i.putExtra(IS_AUTH_KEY, isAuth);
        i.putExtra(CAN_USE_BALANCE_MIX_KEY, canUseBalanceMix);
        return i;
    }

    /**
     * Must run after onCreate has read the model extras and isAuth, because every branch here
     * depends on them.
     */
    private void initViews() {
        cardNoInput = (QPWalletEditText) findViewById(QPWalletR.id.qpet_bankcardpay_no);
        accNameInput = (QPWalletEditText) findViewById(QPWalletR.id.qpet_bankcardpay_name);
        idNoInput = (QPWalletEditText) findViewById(QPWalletR.id.qpet_bankcardpay_id);
        cardPhoneInput = (QPWalletEditText) findViewById(QPWalletR.id.qpet_bankcardpay_phone);
        cardExpireInput = (QPWalletEditText) findViewById(QPWalletR.id.qpet_bankcardpay_date);
        cvv2Input = (QPWalletEditText) findViewById(QPWalletR.id.qpet_bankcardpay_cvv2);

        cardNoInput.getEditText().setHint(QPWalletR.string.qp_wallet_pay_cardno_hint);
        // With a verified, non-empty real name, the hint becomes Utils.formatName(realName)
        // followed by the generic name hint in parentheses. Otherwise it is only the generic hint.
        if (null != authModel && authModel.verified && null != authModel.realName && !authModel.realName.equals(
                "")) {
            String hintName = Utils.formatName(authModel.realName) + "(" + getString(QPWalletR.string.qp_wallet_pay_name_hint) + ")";
            accNameInput.getEditText().setHint(hintName);
        } else {
            accNameInput.getEditText().setHint(QPWalletR.string.qp_wallet_pay_name_hint);
        }

        idNoInput.getEditText().setHint(QPWalletR.string.qp_wallet_pay_id_hint);
        cardPhoneInput.getEditText().setHint(QPWalletR.string.qp_wallet_pay_phone_hint);
        cardExpireInput.getEditText().setHint(QPWalletR.string.qp_wallet_pay_date_hint);
        cvv2Input.getEditText().setHint(QPWalletR.string.qp_wallet_pay_cvv2_hint);

        cardNoInput.setLabel("银行卡号");
        accNameInput.setLabel("真实姓名");
        idNoInput.setLabel("身份证号");
        cardPhoneInput.setLabel("手机号");
        cardExpireInput.setLabel("卡有效期");
        cvv2Input.setLabel("安全码");

        // The tags serve two purposes: they are the keys in the built requests, and they are the
        // names matched against the model's input lists below. Renaming one breaks both.
        cardNoInput.setTag("cardno");
        accNameInput.setTag("accname");
        idNoInput.setTag("idno");
        cardPhoneInput.setTag("cardphone");
        cardExpireInput.setTag("cardexpire");
        cvv2Input.setTag("cvv2");

        // The card-number row gets no validator here, so its value is read without any
        // field-specific check set in this class.
        accNameInput.setValidator(new NameValidator(this));
        idNoInput.setValidator(new IdNumberValidator(this));
        cardPhoneInput.setValidator(new MobileValidator(this));
        cardExpireInput.setValidator(new ExpiryDateValidator(this));
        cvv2Input.setValidator(new Cvv2Validator(this));

        cardPhoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        cardExpireInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        cvv2Input.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        // Length caps: phone 11 characters, expiry 4, CVV2 4. Each setFilters call replaces any
        // filters the view already had.
        cardPhoneInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        cardExpireInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        cvv2Input.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        // Bind mode shows exactly the rows the model lists, in list order. Unknown names are
        // skipped. A repeated name shows the row once but adds it to inputs twice.
        if (null != bindCardModel) {
            for (String input : (List<String>) bindCardModel.inputs) {
                if (TextUtils.equals(input, "cardno")) {
                    cardNoInput.setVisibility(View.VISIBLE);
                    inputs.add(cardNoInput);
                } else if (TextUtils.equals(input, "accname")) {
                    accNameInput.setVisibility(View.VISIBLE);
                    inputs.add(accNameInput);
                } else if (TextUtils.equals(input, "idno")) {
                    idNoInput.setVisibility(View.VISIBLE);
                    inputs.add(idNoInput);
                } else if (TextUtils.equals(input, "cardphone")) {
                    cardPhoneInput.setVisibility(View.VISIBLE);
                    inputs.add(cardPhoneInput);
                } else if (TextUtils.equals(input, "cardexpire")) {
                    cardExpireInput.setVisibility(View.VISIBLE);
                    inputs.add(cardExpireInput);
                } else if (TextUtils.equals(input, "cvv2")) {
                    cvv2Input.setVisibility(View.VISIBLE);
                    inputs.add(cvv2Input);
                }
            }
            // Called after all rows for this mode are visible, because it trims whichever row is
            // lowest in the fixed order.
            trimLastVisibleInput();
            findViewById(QPWalletR.id.btn_pay).setOnClickListener(new BankCardPayClickListener(this));
        } else if (unbindMode) {
            // The rebind hint, formatted with the account name, replaces the default hint only
            // when the stored card number is non-empty.
            if (!TextUtils.isEmpty(unBindCardModel.cardNo)) {
                String hint = getString(QPWalletR.string.qp_wallet_pay_title_hint_bankpay_rebind, unBindCardModel.accName);
                TextView tv = (TextView) findViewById(QPWalletR.id.tv_bankcardpay_hint);
                tv.setText(hint);
            }

            // 模式 1：重新绑卡，需要补充姓名和身份证号
            if (createOrder.mode == 1) {
                unBindCardModel.viewNameList.add("accname");
                unBindCardModel.viewNameList.add("idno");
            }
            for (String input : (List<String>) unBindCardModel.viewNameList) {
                if (TextUtils.equals(input, "cardno")) {
                    cardNoInput.setVisibility(View.VISIBLE);
                    inputs.add(cardNoInput);
                } else if (TextUtils.equals(input, "accname")) {
                    accNameInput.setVisibility(View.VISIBLE);
                    inputs.add(accNameInput);
                } else if (TextUtils.equals(input, "idno")) {
                    idNoInput.setVisibility(View.VISIBLE);
                    inputs.add(idNoInput);
                } else if (TextUtils.equals(input, "cardphone")) {
                    cardPhoneInput.setVisibility(View.VISIBLE);
                    inputs.add(cardPhoneInput);
                } else if (TextUtils.equals(input, "cardexpire")) {
                    cardExpireInput.setVisibility(View.VISIBLE);
                    inputs.add(cardExpireInput);
                } else if (TextUtils.equals(input, "cvv2")) {
                    cvv2Input.setVisibility(View.VISIBLE);
                    inputs.add(cvv2Input);
                }
            }
            // Trimming happens before the unauthenticated rows and the phone row below are added,
            // so a row forced visible afterwards is not what gets trimmed.
            trimLastVisibleInput();
            // For an unauthenticated user, the name and ID rows are appended at the end of inputs
            // unless the model already listed them.
            if (!isAuth) {
                if (!inputs.contains(accNameInput)) {
                    accNameInput.setVisibility(View.VISIBLE);
                    inputs.add(accNameInput);
                }
                if (!inputs.contains(idNoInput)) {
                    idNoInput.setVisibility(View.VISIBLE);
                    inputs.add(idNoInput);
                }
            }

            // The phone row is always shown in this mode. The GONE check keeps it from being added
            // to inputs a second time when the model already listed cardphone.
            if (cardPhoneInput.getVisibility() == View.GONE) {
                cardPhoneInput.setVisibility(View.VISIBLE);
                inputs.add(cardPhoneInput);
            }
            findViewById(QPWalletR.id.btn_pay).setOnClickListener(new BankCardSubmitClickListener(this));
        } else {
            if (!TextUtils.isEmpty(String.valueOf(myBindCardModel.cardNo))) {
                String hint = getString(QPWalletR.string.qp_wallet_pay_title_hint_bankpay_rebind,
                        myBindCardModel.accName);
                TextView tv = (TextView) findViewById(QPWalletR.id.tv_bankcardpay_hint);
                tv.setText(hint);
            }

            List<String> viewNameList = new ArrayList();
            // The list is split on commas with no trimming. For example, "cardno,cardphone" shows
            // those two rows in that order, but "cardno, cardphone" matches only cardno, because "
            // cardphone" with a leading space equals no tag.
            viewNameList = Arrays.asList(myBindCardModel.viewNameList.split(","));
            for (String inputName : viewNameList) {
                if (TextUtils.equals(inputName, "cardno")) {
                    cardNoInput.setVisibility(View.VISIBLE);
                    inputs.add(cardNoInput);
                } else if (TextUtils.equals(inputName, "accname")) {
                    accNameInput.setVisibility(View.VISIBLE);
                    inputs.add(accNameInput);
                } else if (TextUtils.equals(inputName, "idno")) {
                    idNoInput.setVisibility(View.VISIBLE);
                    inputs.add(idNoInput);
                } else if (TextUtils.equals(inputName, "cardphone")) {
                    cardPhoneInput.setVisibility(View.VISIBLE);
                    inputs.add(cardPhoneInput);
                } else if (TextUtils.equals(inputName, "cardexpire")) {
                    cardExpireInput.setVisibility(View.VISIBLE);
                    inputs.add(cardExpireInput);
                } else if (TextUtils.equals(inputName, "cvv2")) {
                    cvv2Input.setVisibility(View.VISIBLE);
                    inputs.add(cvv2Input);
                }
            }
            trimLastVisibleInput();
            if (!isAuth) {
                if (!inputs.contains(accNameInput)) {
                    accNameInput.setVisibility(View.VISIBLE);
                    inputs.add(accNameInput);
                }

                if (!inputs.contains(idNoInput)) {
                    idNoInput.setVisibility(View.VISIBLE);
                    inputs.add(idNoInput);
                }
            }

            // As in unbind mode, the phone row is forced visible and added once if it is still
            // hidden.
            if (cardPhoneInput.getVisibility() == View.GONE) {
                cardPhoneInput.setVisibility(View.VISIBLE);
                inputs.add(cardPhoneInput);
            }

            findViewById(QPWalletR.id.btn_pay).setOnClickListener(new MyBankCardPayClickListener(this));
        }

    }

    /**
     * Reads each collected row in order as a (tag, text) pair. Any validation failure makes the
     * whole result null, so callers must treat null as "do not submit". Bind mode returns just
     * these pairs. Other modes append fields from unBindCardModel. Example with mode 0 and one
     * phone row: cardphone=<number>, then cardno=idNo if idNo is non-empty, then
     * phonepwd_type=set, pay_type=unbindpay, bank_code and channel_type.
     */
    final ArrayList buildPayPairs() {
        try {
            ArrayList pairs = new ArrayList();
            for (Object input : inputs) {
                try {
                    QPWalletEditText editText = (QPWalletEditText) input;
                    pairs.add(
                            new QPWalletStringPair((String) editText.getTag(), editText.getText()));
                } catch (InputValidationException e) {
                    return null;
                } catch (Exception e) {
                    return null;
                }
            }
            if (bindCardModel != null) {
                return pairs;
            }
            if (!TextUtils.isEmpty(unBindCardModel.idNo)) {
                pairs.add(new QPWalletStringPair("cardno", unBindCardModel.idNo));
            }
            // 模式 1：重新绑卡
            if (createOrder.mode == 1) {
                pairs.add(new QPWalletStringPair("phonepwd_type", "reset"));
                pairs.add(new QPWalletStringPair("mpack_reset_yaphonepwd_bindid", unBindCardModel.cardNo));
            } else {
                pairs.add(new QPWalletStringPair("phonepwd_type", "set"));
            }
            pairs.add(new QPWalletStringPair("pay_type", "unbindpay"));
            pairs.add(new QPWalletStringPair("bank_code", unBindCardModel.bankCode));
            pairs.add(new QPWalletStringPair("channel_type", unBindCardModel.channelType));
            return pairs;
        } catch (InputValidationException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a tag-to-text map and converts it with Utils.StringMapToJSon once the iterator is
     * exhausted. Because it is a map, a row that appears twice in inputs yields one key, unlike
     * buildPayPairs. With an empty inputs list, the empty map is converted at once. The first
     * failing read returns null.
     */
    final JSONObject buildPayJson() {
        Map map = new HashMap();
        Iterator iterator = inputs.iterator();
        for (; ; ) {
            if (!iterator.hasNext()) {
                return Utils.StringMapToJSon(map);
            }
            QPWalletEditText editText = (QPWalletEditText) iterator.next();
            try {
                map.put((String) editText.getTag(), editText.getText());
            } catch (InputValidationException e) {
                return null;
            } catch (Exception e) {
                return null;
            }
        }
    }

    @Override
    public boolean onExtraKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only on screens where canGoBack is false. Otherwise the method
        // returns false and default handling runs.
        if (!canGoBack && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmGiveUp();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QPWalletR.layout.qp_wallet_bankcardpay_activity);

        // Assumes the intent carries an extras bundle. Every launch through the factories provides
        // one.
        canGoBack = getIntent().getExtras().getBoolean(CAN_GO_BACK_KEY, false);

        isAuth = getIntent().getExtras().getBoolean(IS_AUTH_KEY, false);

        canUseBalanceMix = getIntent().getExtras().getBoolean(CAN_USE_BALANCE_MIX_KEY, false);

        // The three checks run in a fixed order. The unbind check sets unbindMode true, and the
        // later two set it false. initViews tests bindCardModel before unbindMode, so a bind model
        // wins whenever it is present.
        if (getIntent().getExtras().containsKey(UNBIND_CARD_KEY)) {
            unBindCardModel = getIntent().getExtras().getParcelable(UNBIND_CARD_KEY);
            unbindMode = true;
        }

        if (getIntent().getExtras().containsKey(MY_BIND_CARD_KEY)) {
            myBindCardModel = (QPWalletMyBankCardModel) getIntent().getExtras().getSerializable(MY_BIND_CARD_KEY);
            unbindMode = false;
        }

        if (getIntent().getExtras().containsKey(BIND_CARD_KEY)) {
            bindCardModel = getIntent().getExtras().getParcelable(BIND_CARD_KEY);
            unbindMode = false;
        }

        // 标题
        QPWalletTitleBarLayout titlebar = (QPWalletTitleBarLayout) findViewById(QPWalletR.id.titlebar);
        titlebar.setTitle(getString(QPWalletR.string.qp_wallet_pay_title_add));
        titlebar.setBackListener(new BankCardBackClickListener(this));

        // Must follow the extras reads above, since initViews branches on the models and on
        // isAuth.
        initViews();

        CheckBox cb = (CheckBox) findViewById(QPWalletR.id.cb_withdraw_protocol);

        int pw = getResources().getDimensionPixelSize(QPWalletR.dimen.qp_wallet_protocol_width);
        int ph = getResources().getDimensionPixelSize(QPWalletR.dimen.qp_wallet_protocol_height);
        // Both corner radii are a tenth of the protocol width. For example, a width of 200 px
        // gives radii of 20 and 20.
        int r1 = pw / 10;
        int r2 = pw / 10;
        Drawable db = RoundedBackgroundFactory.create(pw, ph, r1, r2,
                getResources().getColor(QPWalletR.color.qp_wallet_theme_color));
        cb.setBackgroundDrawable(db);

        cb.setOnCheckedChangeListener(new AgreementCheckListener(this));

        TextView protocol = (TextView) findViewById(QPWalletR.id.tv_protocol);
        protocol.setOnClickListener(new ProtocolClickListener(this));

        SpannableStringBuilder ssb = new SpannableStringBuilder(protocol.getText());

        // The whole protocol text is first coloured with the theme colour. The first two
        // characters are then recoloured with the hint colour, which overrides the earlier span
        // where they overlap. setSpan throws if the text is shorter than two characters.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(QPWalletR.color.qp_wallet_theme_color)), 0,
                protocol.getText().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(QPWalletR.color.qp_wallet_font_hint)), 0, 2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        protocol.setText(ssb);

    }

    // 去掉最后一个可见输入框的末尾子视图
    public void trimLastVisibleInput() {
        // Checks rows in a fixed order from CVV2 up to card number, not in the order of inputs.
        // Only the first visible row loses its last child view, and nothing happens if no row is
        // visible. Each call removes one more child, so calling it twice strips two views.
        if (cvv2Input.getVisibility() == View.VISIBLE) {
            cvv2Input.removeViewAt(cvv2Input.getChildCount() - 1);
        } else if (cardExpireInput.getVisibility() == View.VISIBLE) {
            cardExpireInput.removeViewAt(cardExpireInput.getChildCount() - 1);
        } else if (cardPhoneInput.getVisibility() == View.VISIBLE) {
            cardPhoneInput.removeViewAt(cardPhoneInput.getChildCount() - 1);
        } else if (idNoInput.getVisibility() == View.VISIBLE) {
            idNoInput.removeViewAt(idNoInput.getChildCount() - 1);
        } else if (accNameInput.getVisibility() == View.VISIBLE) {
            accNameInput.removeViewAt(accNameInput.getChildCount() - 1);
        } else if (cardNoInput.getVisibility() == View.VISIBLE) {
            cardNoInput.removeViewAt(cardNoInput.getChildCount() - 1);
        }
    }

}
