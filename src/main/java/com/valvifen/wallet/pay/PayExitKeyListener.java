/*
 * Back-key handler for the give-up prompt opened from the exit button: back closes the prompt and
 * calls showPaymentDialog.
 */
package com.valvifen.wallet.pay;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PayExitKeyListener implements DialogInterface.OnKeyListener {
	
	final PayExitConfirmClick owner;
	
	PayExitKeyListener(PayExitConfirmClick owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean consume = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			owner.owner.payActivity.dismissDialog();
			owner.owner.payActivity.showPaymentDialog();
			// Consuming the key-down stops the prompt from also running its default back handling;
			// other keys pass through.
			consume = true;
		}
		return consume;
	}
}
