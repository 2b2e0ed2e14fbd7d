/*
 * Handles the confirm click for the new-password fragment and chooses its action from
 * fragment.firstPassword. Empty input gives a toast. A first entry is strength-checked and stored.
 * A second entry that does not match restarts at step 1, and one that matches is submitted through
 * the host activity.
 */
package com.valvifen.wallet.account.pwd;

import android.text.TextUtils;
import android.view.View;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.ui.SafeClickListener;

class ModifyPwdClickListener extends SafeClickListener {
	final ModifyPhonePwdFragment fragment;

	ModifyPwdClickListener(ModifyPhonePwdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSafeClick(View v) {
		String password = fragment.passwordInput.getPassword();
		if (TextUtils.isEmpty(password)) {
			fragment.showToast(fragment.getActivity(), QPWalletR.string.qp_wallet_password_invalid);
		} else if (fragment.firstPassword == null) {
			// 第一次输入，判断强弱密码，暂存起来
			if (!fragment.isStrongPassword(password)) {
				fragment.showStep(1);
				fragment.showToast(fragment.getActivity(), QPWalletR.string.qp_wallet_password_toosimple);
				return;
			}
			fragment.firstPassword = password;
			fragment.showStep(2);
		} else if (!TextUtils.equals(fragment.firstPassword, password)) {
			fragment.showToast(fragment.getActivity(), QPWalletR.string.qp_wallet_password_set_nosame);
			fragment.showStep(1);
		} else {
			// The host activity must implement PasswordInputListener, or this cast throws.
			PasswordInputListener activity = (PasswordInputListener) fragment.getActivity();
			activity.submitNewPhonePwd(password);
		}
	}
}
