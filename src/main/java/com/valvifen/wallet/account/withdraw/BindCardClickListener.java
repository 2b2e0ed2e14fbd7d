/*
 * Opens the card-picker dialog when the displayed saved card is tapped, by delegating to
 * showBankDialog.
 */
package com.valvifen.wallet.account.withdraw;

import android.view.View;

class BindCardClickListener implements View.OnClickListener {
	BindCardClickListener(BindCardWithdrawFragment fragment) {
		this.fragment = fragment;
	}

	final BindCardWithdrawFragment fragment;

	@Override
	public void onClick(View v) {
		fragment.showBankDialog();
	}
}
