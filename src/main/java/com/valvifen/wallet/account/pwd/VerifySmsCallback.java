/*
 * Handles the verify-SMS reply: on success it shows the rebind dialog over the captcha screen with
 * cancelable set to false, and on error it shows the server message.
 */
package com.valvifen.wallet.account.pwd;

import com.valvifen.wallet.ApiCallback;

import org.json.JSONObject;

class VerifySmsCallback extends ApiCallback {
	final QPWalletRetrievePhonePwdCaptchaActivity activity;

	VerifySmsCallback(QPWalletRetrievePhonePwdCaptchaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject data) {
		activity.dismissProgress();
		QPWalletRetrievePhonePwdActivity.showRebindDialog(activity, false);
	}

	@Override
	public void onError(int errCode, String err) {
		activity.dismissProgress();
		activity.showToast(context, err);
	}
}
