/*
 * Submits the new-password form automatically by clicking the confirm button when the password
 * view reports its input complete.
 */
package com.valvifen.wallet.account.pwd;

import android.view.View;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.view.InputCompleteListener;

class ModifyInputCompleteHandler implements InputCompleteListener {
	final ModifyPhonePwdFragment fragment;
	private final View rootView;

	ModifyInputCompleteHandler(ModifyPhonePwdFragment fragment, View rootView) {
		this.fragment = fragment;
		this.rootView = rootView;
	}

	@Override
	public void onInputComplete() {
		// The confirm button is hidden only in step 1, so only the first entry is auto-submitted
		// and the confirmation waits for a tap.
		if (fragment.confirmButton.getVisibility() == View.GONE) {
			rootView.findViewById(QPWalletR.id.btn_modify_phone_pwd).performClick();
		}
	}
}
