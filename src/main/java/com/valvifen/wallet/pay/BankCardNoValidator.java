/*
 * Accepts a bank card number when it is non-empty and Utils.isCreditCard approves it, and reports
 * failures with an error message from a string resource.
 */
package com.valvifen.wallet.pay;

import android.content.Context;
import android.text.TextUtils;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.util.Utils;

public class BankCardNoValidator extends BaseValidator {

    public BankCardNoValidator(Context context) {
        super(context);
    }

    @Override
    public String getErrorMessage() {
        return context.getString(QPWalletR.string.qp_wallet_pay_bankcardno_invalid);
    }

    @Override
    public boolean isValid(String s) {
        // The empty check runs first, so null never reaches Utils.isCreditCard.
        return !TextUtils.isEmpty(s) &&Utils.isCreditCard(s);
    }
}
