/*
 * Opens the card-number check screen with the first flag false and the second true, then finishes
 * the pay activity so it leaves the back stack.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class CheckCardNoFinishClick extends SafeClickListener {
	
	final PayDialog owner;
	
	CheckCardNoFinishClick(PayDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSafeClick(View v) {
		owner.payActivity.startActivity(QPWalletCheckCardNoActivity.createAuthIntent(owner.payActivity, false, true, owner.payActivity.useBalanceMix));
		owner.payActivity.finish();
	}
}
