/*
 * Handles a reply for the captcha activity. Errors hide progress and toast the message. A success
 * reads an SMS code token from the record and opens the phone-password screen with the bind model.
 */
package com.valvifen.wallet.pay;

import android.text.TextUtils;

import com.valvifen.wallet.ApiCallback;

import org.json.JSONObject;

class SetPhonePwdCallback extends ApiCallback {
	final QPWalletPayCaptchaActivity activity;
	
	SetPhonePwdCallback(QPWalletPayCaptchaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(int errorCode, String errorMsg) {
		super.onError(errorCode, errorMsg);
		activity.dismissProgress();
		activity.showToast(activity, errorMsg);
	}
	
	@Override
	public void onError(String errorType, String errorDesc, JSONObject data) {
		super.onError(errorType, errorDesc, data);
		activity.dismissProgress();
		activity.showToast(activity, errorDesc);
	}
	
	@Override
	public void onSuccess(JSONObject payload) {
		activity.dismissProgress();
		
		try {
			// optString returns an empty string, not null, for a missing key, so a missing record
			// fails in the JSONObject parse and ends in the catch.
			String record = payload.optString("record");
			
			if (record != null) {
				JSONObject contents = new JSONObject(record);
				
				activity.bindModel.smsCodeToken = contents.optString("smscode_token");
				
				// The token is stored on bindModel first, and the next screen opens only when that
				// token is non-empty.
				if (!TextUtils.isEmpty(activity.bindModel.smsCodeToken)) {
					activity.startActivity(QPWalletSetPhonePwdActivity.createBankcardIntent(activity, activity.bindModel));
				} else {
					reportError(5);
				}
			} else {
				reportError(5);
			}
		} catch (Exception e) {
			reportError(5);
		}
	}
}
