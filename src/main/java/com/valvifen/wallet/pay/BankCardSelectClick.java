/*
 * Handles a tap on a bank card in the pay dialog: the card is shown as the selected one and the
 * dialog is rebuilt around it.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.valvifen.wallet.request.model.QPWalletMyBankCardModel;
import com.garvotor.framework.ui.SafeClickListener;

class BankCardSelectClick extends SafeClickListener {
	final PayDialog owner;
	private final QPWalletMyBankCardModel bankCard;
	
	BankCardSelectClick(PayDialog owner, final QPWalletMyBankCardModel model) {
		this.owner = owner;
		this.bankCard = model;
	}
	
	@Override
	public void onSafeClick(View v) {
		// When payType is 1, choosing a card turns balance mixing off before the dialog is
		// redrawn.
		if (owner.payActivity.createOrder.payType == 1) {
			owner.payActivity.useBalanceMix = false;
		}
		owner.showSelectedCard(bankCard);
		owner.initDialog();
	}
}
