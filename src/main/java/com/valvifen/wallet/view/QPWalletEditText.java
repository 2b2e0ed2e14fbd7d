/*
 * Builds a vertical form row in code and reads its text back with checks. raw() trims the text.
 * invalid() shows the message as a toast and returns an exception for the caller to throw. getText
 * (and getValidatedText, which only delegates) rejects empty text with emptyTip or a message built
 * from the field name or label, then runs the validator. getInputText lets empty text through
 * unless emptyTip is set, and runs the validator only on non-empty text.
 */
package com.valvifen.wallet.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.QPWalletR;

/**
 * Labelled input row of the wallet forms: a label and an edit box, then a divider line as the last
 * child. getText/getValidatedText check the text (not empty, then the validator), show the problem
 * to the user and throw InputValidationException; getInputText checks only what was asked for
 * (the empty tip, the validator on non-empty text).
 */
public class QPWalletEditText extends LinearLayout {

    private TextView labelView;
    private EditText editText;
    /**
     * Used only to build getText's default message for empty text.
     */
    private String fieldName;
    /**
     * When set, overrides getText's default empty message, and it is the only thing that makes
     * getInputText reject empty text.
     */
    private String emptyTip;
    private InputValidator validator;

    public QPWalletEditText(Context context) {
        super(context);
        build();
    }

    public QPWalletEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    private void build() {
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        labelView = new TextView(getContext());
        labelView.setTextColor(getResources().getColor(QPWalletR.color.qp_wallet_font_edittext_title));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // The label stays hidden until setLabel is called.
        labelView.setVisibility(View.GONE);
        row.addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(getContext());
        editText.setSingleLine(true);
        // Drops the EditText's own background so the divider added last serves as the row's line.
        editText.setBackgroundDrawable(null);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        editText.setHintTextColor(getResources().getColor(QPWalletR.color.qp_wallet_font_edittext_inputhint));
        // Width 0 with weight 1 gives the box all the width the label leaves.
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(QPWalletR.color.qihoo_pay_frame_dialog_divider));
        // The divider is 1 pixel high and spans the full width.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /** Clears the text and gives the box the focus. */
    public void init() {
        reset();
        editText.requestFocus();
    }

    public void reset() {
        editText.setText("");
        editText.setError(null);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setLabel(String label) {
        labelView.setText(label);
        labelView.setVisibility(View.VISIBLE);
    }

    public void setLabel(int resId) {
        setLabel(getContext().getString(resId));
    }

    public void hideLabel() {
        labelView.setVisibility(View.GONE);
    }

    public void setFieldName(String name) {
        fieldName = name;
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setEmptyTip(String tip) {
        emptyTip = tip;
    }

    public void setValidator(InputValidator validator) {
        this.validator = validator;
    }

    private String raw() {
        // Trimmed, so text of spaces alone counts as empty.
        return editText.getText().toString().trim();
    }

    private InputValidationException invalid(String message) {
        // A null or empty message gives an exception with no toast.
        if (!TextUtils.isEmpty(message)) {
            Context context = getContext();
            // The base activity's own showToast is used when the row sits in one; any other
            // context gets a plain short Toast.
            if (context instanceof QPWalletBaseActivity) {
                ((QPWalletBaseActivity) context).showToast(context, message);
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
        // Returned rather than thrown, so each caller writes "throw invalid(...)" and the compiler
        // sees that branch end.
        return new InputValidationException(message);
    }

    private void checkValidator(String text) {
        if (validator != null && !validator.isValid(text)) {
            throw invalid(validator.getErrorMessage());
        }
    }

    public String getText() {
        String text = raw();
        if (text.length() == 0) {
            String tip = emptyTip;
            if (tip == null) {
                // Example: with no field name and the label "Card", the tip is 请输入 followed by
                // "Card"; with neither a field name nor a label, it is 请输入内容.
                tip = "请输入" + (fieldName != null ? fieldName : (labelView.getText().length() > 0 ? labelView.getText().toString() : "内容"));
            }
            throw invalid(tip);
        }
        checkValidator(text);
        return text;
    }

    public String getValidatedText() {
        return getText();
    }

    public String getInputText() {
        String text = raw();
        if (text.length() == 0) {
            if (emptyTip != null) {
                throw invalid(emptyTip);
            }
            // Empty text returns "" with no check and no toast, so optional fields pass.
            return text;
        }
        checkValidator(text);
        return text;
    }

    /** The text without spaces (phone numbers are typed in groups). */
    public String getPhoneNumber() {
        // Trims, then strips the inner spaces, so "123 4567 8901" becomes "12345678901"; it runs
        // no emptiness or validator check.
        return raw().replace(" ", "");
    }
}
