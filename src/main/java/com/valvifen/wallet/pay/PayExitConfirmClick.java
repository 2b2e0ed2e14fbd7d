/*
 * Exit button in the pay dialog: it hides the dialog and opens the give-up prompt, whose yes
 * button and back key call showPaymentDialog.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class PayExitConfirmClick extends SafeClickListener {
	
	final PayDialog owner;
	
	PayExitConfirmClick(PayDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSafeClick(View v) {
		owner.payActivity.payDialog.dismiss();
		owner.payActivity.showGiveUpDialog(new PayExitYesClick(this), new PayExitKeyListener(this));
	}
}
