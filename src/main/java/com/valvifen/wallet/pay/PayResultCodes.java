/*
 * Shared constants: result categories 100 to 400, and the string codes "0" to "-3" passed to
 * sendResult, handlePayResult and showConfirmDialog.
 */
package com.valvifen.wallet.pay;

public final class PayResultCodes {

    public static final int RESULT_SUCCESS = 100;
    public static final int RESULT_PENDING = 200;
    public static final int RESULT_FAILED = 300;
    public static final int RESULT_UNKNOWN = 400;

    public static final String CODE_OK = "0";
    public static final String CODE_ERROR = "-1";
    public static final String CODE_CANCEL = "-2";
    public static final String CODE_TIMEOUT = "-3";

}
