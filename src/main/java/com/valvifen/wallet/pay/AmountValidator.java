/*
 * Checks that an amount string is a whole number above zero, and reports failures with an error
 * message from a string resource.
 */
package com.valvifen.wallet.pay;

import android.content.Context;
import android.text.TextUtils;

import com.valvifen.wallet.QPWalletR;

public class AmountValidator extends BaseValidator {

    public AmountValidator(Context context) {
        super(context);
    }

    @Override
    public String getErrorMessage() {
        return context.getString(QPWalletR.string.qp_wallet_pay_amount_invalid);
    }

    @Override
    public boolean isValid(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }

        try {
            // Input such as "1.5", or a value past the long range, throws and ends as false, while
            // "0" parses but fails the check.
            long money = Long.valueOf(s);
            return money > 0;
        } catch (Exception ignored) {
        }

        return false;
    }
}
