/*
 * Applies one card from the picker: it shows the card on the fragment through showBankCard, which
 * also makes it the card submitWithdraw sends, then dismisses the fragment's current dialog.
 */
package com.valvifen.wallet.account.withdraw;

import android.view.View;

import com.valvifen.wallet.request.model.QPWalletMyBankCardModel;
import com.garvotor.framework.ui.SafeClickListener;

class BankCardSelectListener extends SafeClickListener {

	BankCardSelectListener(BankCardDialog fragment, QPWalletMyBankCardModel model) {
	    super();
		this.fragment = fragment;
		this.cardModel = model;
	}

	final BankCardDialog fragment;
	private final QPWalletMyBankCardModel cardModel;
	@Override
	public void handleClick(View v) {
	
		fragment.fragment.showBankCard(cardModel);
		fragment.fragment.dialog.dismiss();

	}
}
