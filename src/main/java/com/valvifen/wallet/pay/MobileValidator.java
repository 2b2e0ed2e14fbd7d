/*
 * Validates a mobile number: the string must pass Utils.isNumbericString and be exactly 11
 * characters long.
 */
package com.valvifen.wallet.pay;

import android.content.Context;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.util.Utils;

public class MobileValidator extends BaseValidator {

    public MobileValidator(Context context) {
        super(context);
    }

    @Override
    public String getErrorMessage() {
        return context.getString(QPWalletR.string.qp_wallet_pay_mobile_invalid);
    }

    @Override
    public boolean isValid(String s) {
        // A 10- or 12-character numeric string fails on the length check.
        return Utils.isNumbericString(s) && s.length() == 11;
    }
}
