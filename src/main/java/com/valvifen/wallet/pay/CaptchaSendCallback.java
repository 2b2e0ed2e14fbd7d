/*
 * Handles the reply to an SMS code request from the captcha activity. Either kind of error hides
 * progress, toasts the message and re-enables resend. A success toasts, adopts the server's code
 * length when one is given and starts the countdown.
 */
package com.valvifen.wallet.pay;

import com.valvifen.wallet.ApiCallback;
import com.valvifen.wallet.QPWalletR;

import org.json.JSONObject;

class CaptchaSendCallback extends ApiCallback {
	final QPWalletPayCaptchaActivity activity;
	
	CaptchaSendCallback(QPWalletPayCaptchaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(int errorCode, String errorMsg) {
		super.onError(errorCode, errorMsg);
		activity.dismissProgress();
		activity.showToast(activity, errorMsg);
		activity.enableResend();
	}
	
	@Override
	public void onError(String errorType, String errorDesc, JSONObject data) {
		super.onError(errorType, errorDesc, data);
		activity.dismissProgress();
		activity.showToast(activity, errorDesc);
		activity.enableResend();
	}
	
	@Override
	public void onSuccess(JSONObject payload) {
		activity.dismissProgress();
		
		try {
			activity.showToast(context, QPWalletR.string.qp_wallet_pay_sms_success);
			
			// smscodelen is optional: a missing or bad value is skipped, and the countdown still
			// starts.
			try {
				int maxlen = payload.getInt("smscodelen");
				activity.setMaxInputLength(maxlen);
			} catch (Exception e) {
			}
			
			activity.startCountdown();
		} catch (Exception e) {
			// Failures in the toast or countdown steps are reported as invalid data.
			reportError(CODE_DATA_INVALID);
		}
	}
}
