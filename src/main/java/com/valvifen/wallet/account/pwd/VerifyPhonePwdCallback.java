/*
 * Handles the reply to verifying the current phone password. A verified token goes to the
 * fragment's listener when one is set, and otherwise to the host activity as a
 * VerifiedTokenListener. Error codes 1233 and 1234 show dialogs that pair retry or cancel with a
 * forgot-password choice, and other errors show a toast. Both error callbacks clear the entered
 * password.
 */
package com.valvifen.wallet.account.pwd;

import android.text.TextUtils;

import com.valvifen.wallet.ApiCallback;
import com.valvifen.wallet.QPWalletR;

import org.json.JSONObject;

class VerifyPhonePwdCallback extends ApiCallback {
	final VerifyPhonePwdFragment fragment;

	VerifyPhonePwdCallback(VerifyPhonePwdFragment fragment, boolean cancelable) {
		super(cancelable);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject data) {
		fragment.getWalletActivity().dismissProgress();

		JSONObject record = data.optJSONObject("record");
		// A record without a token does nothing; only a missing record is treated as invalid data.
		if (record != null) {
			String token = record.optString("verified_token");
			if (!TextUtils.isEmpty(token)) {
				if (fragment.listener != null) {
					fragment.listener.onTokenVerified(token);
				} else {
					((VerifiedTokenListener) fragment.getActivity()).onTokenVerified(token);
				}
			}
		} else {
			handleError(CODE_DATA_INVALID);
		}
	}

	@Override
	public void onCodeError(String errCode, String err, JSONObject data) {
		fragment.getWalletActivity().dismissProgress();
		fragment.passwordInput.setText(null);

		if (TextUtils.equals(errCode, "1233")) {
			// The 1233 dialog is cancelable; the 1234 dialog is not.
			fragment.getWalletActivity().showTextDialog(fragment.getString(QPWalletR.string.qp_wallet_app_name), true, err, "重试",
					new RetryVerifyListener(this), "忘记密码", new RetryForgetPwdListener(this));
		} else if (TextUtils.equals(errCode, "1234")) {
			fragment.getWalletActivity().showTextDialog(fragment.getString(QPWalletR.string.qp_wallet_app_name), false, err, "取消",
					new CancelVerifyListener(this), "忘记密码", new CancelForgetPwdListener(this));
		} else {
			fragment.showToast(fragment.getActivity(), err);
		}
	}

	@Override
	public void onError(int errCode, String err) {
		fragment.getWalletActivity().dismissProgress();
		fragment.showToast(fragment.getActivity(), err);
		fragment.passwordInput.setText(null);
	}
}
