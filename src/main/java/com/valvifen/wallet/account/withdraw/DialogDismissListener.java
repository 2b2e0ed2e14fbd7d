/*
 * Closes the card picker from its close button by dismissing the dialog stored in the fragment's
 * dialog field.
 */
package com.valvifen.wallet.account.withdraw;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class DialogDismissListener extends SafeClickListener {

	DialogDismissListener(BankCardDialog dialog) {
        super();
        this.dialog=dialog;
    }

	final BankCardDialog dialog;
	@Override
	public void handleClick(View v) {

		dialog.fragment.dialog.dismiss();
	}


}
