/*
 * Starts a password payment for the order's payment model, passing no password view, when the
 * balance-pay button is tapped.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class BalancePayClick extends SafeClickListener {
	final PayDialog owner;
	
	BalancePayClick(PayDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSafeClick(View v) {
		owner.payActivity.payHelper.payWithPassword(owner.payActivity.payOrder.paymentModel, null);
	}
}
