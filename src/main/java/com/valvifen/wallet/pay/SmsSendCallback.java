/*
 * Handles the reply to the SMS dialog's code request. Errors go to the parent callback and then
 * restore the resend button. A success toasts, applies an optional code length and starts the
 * countdown.
 */
package com.valvifen.wallet.pay;

import com.valvifen.wallet.QPWalletR;

import org.json.JSONObject;

class SmsSendCallback extends PayResultCallback {
	final SmsCaptchaDialog dialog;
	
	SmsSendCallback(SmsCaptchaDialog dialog, QPWalletBasePayActivity activity) {
		super(activity);
		this.dialog = dialog;
	}
	
	@Override
	public void onError(int errorCode, String errorMsg) {
		super.onError(errorCode, errorMsg);
		dialog.resetResendButton();
	}
	
	@Override
	public void onError(String errorType, String errorDesc, JSONObject data) {
		super.onError(errorType, errorDesc, data);
		// error codes 8805 and 8808 keep the dialog open
		if (!"8805".equals(errorType) && !"8808".equals(errorType)) {
			// Any other typed error closes the dialog and stops its countdown before resend is
			// restored.
			dialog.finishCaptcha();
		}
		dialog.resetResendButton();
	}
	
	@Override
	public void onSuccess(JSONObject payload) {
		dialog.activity.dismissProgress();
		
		try {
			dialog.activity.showToast(dialog.activity, QPWalletR.string.qp_wallet_pay_sms_success);
			
			try {
				// A missing smscodelen leaves the length unset, and the countdown still starts.
				int maxlen = payload.getInt("smscodelen");
				dialog.setCaptchaLength(maxlen);
			} catch (Exception e) {
			}
			
			dialog.startCountdown();
		} catch (Exception e) {
			reportError(5);
		}
	}
}
