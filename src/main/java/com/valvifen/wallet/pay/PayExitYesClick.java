package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class PayExitYesClick extends SafeClickListener {
	
	final PayExitConfirmClick owner;
	
	PayExitYesClick(PayExitConfirmClick owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSafeClick(View v) {
		// Confirming give-up closes the prompt and calls showPaymentDialog, the same as pressing back
		// on it.
		owner.owner.payActivity.dismissDialog();
		owner.owner.payActivity.showPaymentDialog();
	}
}
