/*
 * Confirms the password entered in the pay dialog. A non-null password starts payWithPassword with
 * the input view; otherwise a toast says the password is invalid.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.view.QPWalletPasswordInputView;
import com.garvotor.framework.ui.SafeClickListener;

class PasswordConfirmClick extends SafeClickListener {
	
	final PayDialog owner;
	private final QPWalletPasswordInputView passwordView;
	
	PasswordConfirmClick(PayDialog owner, final QPWalletPasswordInputView passwordView) {
		this.owner = owner;
		this.passwordView = passwordView;
	}
	
	@Override
	public void onSafeClick(View v) {
		// This only rejects a null password; no other check on its content is made here.
		if (passwordView.getPassword() != null) {
			owner.payActivity.payHelper.payWithPassword(owner.payActivity.payOrder.paymentModel, passwordView);
		} else {
			owner.payActivity.showToast(owner.payActivity, QPWalletR.string.qp_wallet_password_invalid);
		}
	}
}
