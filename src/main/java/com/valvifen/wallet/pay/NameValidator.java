/*
 * Validates a name field by requiring only that it is non-empty, with a string resource as the
 * error message.
 */
package com.valvifen.wallet.pay;

import android.content.Context;
import android.text.TextUtils;

import com.valvifen.wallet.QPWalletR;

public class NameValidator extends BaseValidator {

    public NameValidator(Context context) {
        super(context);
    }

    @Override
    public String getErrorMessage() {
        return context.getString(QPWalletR.string.qp_wallet_pay_name_invalid);
    }

    @Override
    public boolean isValid(String s) {
        // Whitespace-only text such as " " counts as non-empty and passes.
        return !TextUtils.isEmpty(s);
    }
}
