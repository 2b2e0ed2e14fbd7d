/*
 * Base for the pay-form validators, holding the Context each subclass uses to load its error
 * string.
 */
package com.valvifen.wallet.pay;

import android.content.Context;

import com.valvifen.wallet.view.InputValidator;

public abstract class BaseValidator implements InputValidator {

    Context context;

    public BaseValidator(Context context) {
        this.context = context;
    }
}
