/*
 * Verify-button click for the current-password fragment. An empty entry gives the invalid-password
 * toast; anything else is sent for checking through verifyPhonePwd.
 */
package com.valvifen.wallet.account.pwd;

import android.text.TextUtils;
import android.view.View;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.ui.SafeClickListener;

class VerifyClickListener extends SafeClickListener {
	final VerifyPhonePwdFragment fragment;

	VerifyClickListener(VerifyPhonePwdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSafeClick(View v) {
		String password = fragment.passwordInput.getPassword();
		if (TextUtils.isEmpty(password)) {
			fragment.showToast(fragment.getActivity(), QPWalletR.string.qp_wallet_password_invalid);
		} else {
			fragment.verifyPhonePwd(password);
		}
	}
}
