/*
 * Pay-result callback for the captcha activity. Errors are first handled by the parent callback,
 * and then resend is re-enabled so a new code can be requested. A success shows the sent toast,
 * applies an optional code length and starts the countdown.
 */
package com.valvifen.wallet.pay;

import com.valvifen.wallet.QPWalletR;

import org.json.JSONObject;

class CaptchaBasePayCallback extends PayResultCallback {
	final QPWalletPayCaptchaActivity activity;
	
	CaptchaBasePayCallback(QPWalletPayCaptchaActivity activity, QPWalletBasePayActivity ownActivity) {
		super(ownActivity);
		this.activity = activity;
	}
	
	@Override
	public void onError(int errorCode, String errorMsg) {
		super.onError(errorCode, errorMsg);
		activity.enableResend();
	}
	
	@Override
	public void onError(String errorType, String errorDesc, JSONObject data) {
		super.onError(errorType, errorDesc, data);
		activity.enableResend();
	}
	
	@Override
	public void onSuccess(JSONObject payload) {
		// On success it acts like CaptchaSendCallback: a toast, an optional length update and a
		// countdown start.
		activity.dismissProgress();
		
		try {
			activity.showToast(context, QPWalletR.string.qp_wallet_pay_sms_success);
			
			// A missing or non-integer smscodelen is ignored and leaves the current length limit
			// in place.
			try {
				int maxlen = payload.getInt("smscodelen");
				activity.setMaxInputLength(maxlen);
			} catch (Exception e) {
			}
			
			activity.startCountdown();
		} catch (Exception e) {
			reportError(5);
		}
	}
}
