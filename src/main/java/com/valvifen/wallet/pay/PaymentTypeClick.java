/*
 * Handles a tap on the pay dialog's payment view and sets balance mixing from the payment model's
 * flags.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class PaymentTypeClick extends SafeClickListener {
	final PayDialog owner;
	private final QPWalletPayDialogPaymentView payView;
	
	PaymentTypeClick(PayDialog owner, final QPWalletPayDialogPaymentView payView) {
		this.owner = owner;
		this.payView = payView;
	}
	
	@Override
	public void onSafeClick(View v) {
		// A balance-only model forces mixing on, clears the selected card and rebuilds the dialog.
		// A mixable model toggles mixing and only refreshes the amount. Any other model is left as
		// it is.
		if (owner.payActivity.payOrder.paymentModel.balanceOnly) {
			// 余额混合必选
			owner.payActivity.useBalanceMix = true;
			owner.showSelectedCard(null);
			owner.initDialog();
		} else if (owner.payActivity.payOrder.paymentModel.balanceMixable) {
			owner.payActivity.useBalanceMix = !owner.payActivity.useBalanceMix;
			payView.setCheckState(owner.payActivity.useBalanceMix);
			
			owner.bindAmount();
		}
	}
}
