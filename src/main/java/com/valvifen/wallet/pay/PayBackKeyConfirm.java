/*
 * Back-key handler for the give-up prompt opened by the pay dialog's back key: back closes the
 * prompt and calls showPaymentDialog.
 */
package com.valvifen.wallet.pay;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PayBackKeyConfirm implements DialogInterface.OnKeyListener {
	
	final PayBackKeyListener owner;
	
	PayBackKeyConfirm(PayBackKeyListener owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean consume = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			owner.owner.payActivity.dismissDialog();
			owner.owner.payActivity.showPaymentDialog();
			// Returning true consumes the key-down, so the prompt's own back handling does not
			// also run.
			consume = true;
		}
		return consume;
	}
}
