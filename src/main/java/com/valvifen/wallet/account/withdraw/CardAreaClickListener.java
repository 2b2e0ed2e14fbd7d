/*
 * Opens the card picker from the add-card area, but only when saved cards exist; with an empty
 * list the tap is ignored.
 */
package com.valvifen.wallet.account.withdraw;

import android.view.View;

class CardAreaClickListener implements View.OnClickListener {
	CardAreaClickListener(BindCardWithdrawFragment fragment) {
		this.fragment = fragment;
	}

	final BindCardWithdrawFragment fragment;
	@Override
	public void onClick(View v) {
		if (!fragment.bindCardList.cards.isEmpty()) {
			fragment.showBankDialog();
		}
		
	}
}
