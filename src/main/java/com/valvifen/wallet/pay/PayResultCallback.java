/*
 * Turns a payment API reply into a call to the pay screen's handlePayResult, closing its progress
 * indicator on every path. Transport failures only show a toast.
 */
package com.valvifen.wallet.pay;

import com.valvifen.wallet.ApiCallback;

import org.json.JSONObject;

public class PayResultCallback extends ApiCallback {

    protected static final String SUCCESS_CODE = "0000";
    protected static final String CODE_NEED_VERIFY = "8808";
    protected static final String CODE_NEED_REAUTH = "8805";

    private QPWalletBasePayActivity activity;

    public PayResultCallback(QPWalletBasePayActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String message) {
        activity.dismissProgress();
        activity.showToast(context, message);
    }

    @Override
    public void onResult(String code, String message, JSONObject record) {
        activity.dismissProgress();
        String state = "2";
        // Codes 8805 and 8808 give state 1. Every other code, SUCCESS_CODE included, keeps state
        // 2.
        if (CODE_NEED_REAUTH.equals(code) || CODE_NEED_VERIFY.equals(code)) {
            state = "1";
        } else if (!SUCCESS_CODE.equals(code)) {
            state = "2";
        }
        if(record==null){
            activity.handlePayResult(null,state,message,code);
        }
        else{
            // optString returns an empty string when err_show_type is absent. A missing record
            // passes null instead.
            String errShowType = record.optString("err_show_type");
            activity.handlePayResult(errShowType, state, message, code);
        }
    }
}
