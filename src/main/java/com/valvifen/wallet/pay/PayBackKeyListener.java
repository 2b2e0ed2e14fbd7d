/*
 * Back-key handler for the pay dialog: back hides the dialog and shows a give-up prompt whose
 * cancel button and back key both call showPaymentDialog.
 */
package com.valvifen.wallet.pay;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PayBackKeyListener implements DialogInterface.OnKeyListener {
	
	final PayDialog owner;
	
	PayBackKeyListener(PayDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			owner.payActivity.payDialog.dismiss();
			owner.payActivity.showGiveUpDialog(new PayBackCancelClick(this), new PayBackKeyConfirm(this));
		}
		// false is returned even after handling, so the dialog's own back handling still runs.
		return false;
	}
}
