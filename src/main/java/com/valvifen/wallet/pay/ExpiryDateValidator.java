/*
 * Validates a card expiry entry by handing it entirely to Utils.isMMYY, with a string resource as
 * the error message.
 */
package com.valvifen.wallet.pay;

import android.content.Context;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.util.Utils;

public class ExpiryDateValidator extends BaseValidator {

    public ExpiryDateValidator(Context context) {
        super(context);
    }

    @Override
    public String getErrorMessage() {
        return context.getString(QPWalletR.string.qp_wallet_pay_creditdate_invalid);
    }

    @Override
    public boolean isValid(String s) {
        // There is no empty check here, so Utils.isMMYY decides how null or empty input is
        // treated.
        return Utils.isMMYY(s);
    }
}
