/*
 * Ties the withdraw button's enabled state to the protocol checkbox: each change enables the
 * button when checked and disables it when unchecked.
 */
package com.valvifen.wallet.account.withdraw;

import android.widget.Button;
import android.widget.CompoundButton;

class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener{

	ProtocolCheckListener(BindCardWithdrawFragment fragment, Button button) {
		this.fragment = fragment;
		this.button = button;
	}
	final BindCardWithdrawFragment fragment;
	private final Button button;
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		button.setEnabled(isChecked);		
	}
}
