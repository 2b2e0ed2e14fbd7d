/*
 * Validates an identity number by handing it to Utils.isPeopleId, with a string resource as the
 * error message.
 */
package com.valvifen.wallet.pay;

import android.content.Context;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.util.Utils;

public class IdNumberValidator extends BaseValidator {

    public IdNumberValidator(Context context) {
        super(context);
    }

    @Override
    public String getErrorMessage() {
        return context.getString(QPWalletR.string.qp_wallet_pay_id_invalid);
    }

    @Override
    public boolean isValid(String s) {
        // Null or empty input goes straight to Utils.isPeopleId with no guard here.
        return Utils.isPeopleId(s);
    }
}
