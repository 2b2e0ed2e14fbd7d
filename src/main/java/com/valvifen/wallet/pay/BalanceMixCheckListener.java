/*
 * Copies a checkbox's checked state into the pay activity's useBalanceMix flag, which the other
 * pay handlers read later.
 */
package com.valvifen.wallet.pay;

import android.widget.CompoundButton;

class BalanceMixCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final PayDialog owner;
	
	BalanceMixCheckListener(PayDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.payActivity.useBalanceMix = isChecked;
	}
}
