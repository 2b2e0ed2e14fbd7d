/*
 * Validates a CVV2 entry by its length alone, using a string resource for the error message.
 */
package com.valvifen.wallet.pay;

import android.content.Context;
import android.text.TextUtils;

import com.valvifen.wallet.QPWalletR;

public class Cvv2Validator extends BaseValidator {

    public Cvv2Validator(Context context) {
        super(context);
    }

    @Override
    public String getErrorMessage() {
        return context.getString(QPWalletR.string.qp_wallet_pay_creditcvv2_invalid);
    }

    @Override
    public boolean isValid(String s) {
        // Characters are not checked: "12a" passes, while "12" or "12345" fail.
        return !TextUtils.isEmpty(s) && (s.length() == 3 || s.length() == 4);
    }
}
