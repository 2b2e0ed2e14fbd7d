/*
 * Holds two intent action strings as constants; the private constructor keeps the class from being
 * instantiated.
 */
package com.valvifen.wallet.pay;

public final class PayIntentActions {

    public static final String ROOT_ACTIVITY_ACTION = "com.garvotor.rootact";
    public static final String RESULT_ACTIVITY_ACTION = "com.garvotor.result";

    private PayIntentActions() {
    }
}
