/*
 * Handles the send-SMS reply for the captcha screen. On success it stores the code sequence,
 * applies the code length and starts the countdown. On error it re-enables resend and shows the
 * message.
 */
package com.valvifen.wallet.account.pwd;

import com.valvifen.wallet.ApiCallback;

import org.json.JSONObject;

class SendSmsCallback extends ApiCallback {
	final QPWalletRetrievePhonePwdCaptchaActivity activity;

	SendSmsCallback(QPWalletRetrievePhonePwdCaptchaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject data) {
		activity.dismissProgress();

		JSONObject jsonObject;
		try {
			jsonObject = data.getJSONObject("record");
			activity.sendCodeSeq = jsonObject.getString("sendcodeseq");
		} catch (Exception e) {
			// A missing record or sequence counts as invalid data, and the countdown does not
			// start.
			handleError(CODE_DATA_INVALID);
			return;
		}

		try {
			// smscodelen is optional: a missing or non-numeric value is ignored and the current
			// maximum length stays.
			int len = Integer.valueOf(jsonObject.optString("smscodelen"));
			activity.setMaxLength(len);
		} catch (Exception e) {
		}

		activity.startCountdown();
	}

	@Override
	public void onError(int errCode, String err) {
		activity.dismissProgress();
		activity.enableResend();
		activity.showToast(context, err);
	}
}
