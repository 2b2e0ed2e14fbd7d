/*
 * Opens the card-number check screen in auth mode from the pay dialog.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.valvifen.wallet.QPWalletBaseActivity;
import com.garvotor.framework.ui.SafeClickListener;

class CheckCardNoClick extends SafeClickListener {
	
	final PayDialog owner;
	
	CheckCardNoClick(PayDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSafeClick(View v) {
		
		// This is true only when the shared auth model exists and is marked authed.
		boolean msgSentIfHasAuthed = QPWalletBaseActivity.authModel != null && QPWalletBaseActivity.authModel.authed;
		
		// The last intent argument is useBalanceMix when mixing is enabled; otherwise it is
		// mixPayEnabled, which is false in that branch.
		if (owner.payActivity.mixPayEnabled) {
			owner.payActivity.startActivity(QPWalletCheckCardNoActivity.createAuthIntent(owner.payActivity, true, msgSentIfHasAuthed, owner.payActivity.useBalanceMix));
		} else {
			owner.payActivity.startActivity(QPWalletCheckCardNoActivity.createAuthIntent(owner.payActivity, true, msgSentIfHasAuthed, owner.payActivity.mixPayEnabled));
		}
	}
}
