/*
 * Auto-submits the current-password entry by clicking the verify button when the input view
 * reports completion. The fragment hides that button, so this is how verification normally starts.
 */
package com.valvifen.wallet.account.pwd;

import android.view.View;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.view.InputCompleteListener;

class VerifyInputCompleteHandler implements InputCompleteListener {
	final VerifyPhonePwdFragment fragment;
	private final View rootView;

	VerifyInputCompleteHandler(VerifyPhonePwdFragment fragment, View rootView) {
		this.fragment = fragment;
		this.rootView = rootView;
	}

	@Override
	public void onInputComplete() {
		rootView.findViewById(QPWalletR.id.btn_verify_phone_pwd).performClick();
	}
}
