/*
 * Dismisses the card picker when the back key is pressed down, since the dialog is not cancelable.
 * Returning false leaves the key event unconsumed.
 */
package com.valvifen.wallet.account.withdraw;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener{
	
	DialogKeyListener(BankCardDialog dialog) {
        super();
        this.dialog=dialog;
    }

	final BankCardDialog dialog;
	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			dialog.fragment.dialog.dismiss();
		}
		return false;
	}

}
