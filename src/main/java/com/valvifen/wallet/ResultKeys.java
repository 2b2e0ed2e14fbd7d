/*
 * Two public, non-final static key strings, successKey and errorMsgKey.
 */
package com.valvifen.wallet;

public class ResultKeys {
    public static String successKey = "success";
    public static String errorMsgKey = "error_msg";
}
