/*
 * Handles the reply to the modify-password request. In either case it dismisses progress,
 * broadcasts a message (a fixed success text or the server error) and closes the modify screen.
 */
package com.valvifen.wallet.account.pwd;

import com.valvifen.wallet.ApiCallback;
import com.valvifen.wallet.QPWalletR;

import org.json.JSONObject;

class ModifyPhonePwdCallback extends ApiCallback {
	final QPWalletModifyPhonePwdActivity activity;

	ModifyPhonePwdCallback(QPWalletModifyPhonePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject data) {
		activity.dismissProgress();
		// The password manage screen's receiver shows this broadcast as a toast after this
		// activity has finished.
		activity.broadcastMessage(activity.getString(QPWalletR.string.qp_wallet_password_modify_success));
		activity.finish();
	}

	@Override
	public void onError(int errCode, String err) {
		activity.dismissProgress();
		activity.broadcastMessage(err);
		activity.finish();
	}
}
