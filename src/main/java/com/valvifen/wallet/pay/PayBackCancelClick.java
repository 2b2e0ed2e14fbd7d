package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class PayBackCancelClick extends SafeClickListener {
	
	final PayBackKeyListener owner;
	
	PayBackCancelClick(PayBackKeyListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSafeClick(View v) {
		// Same effect as PayExitYesClick: the prompt is dismissed and showPaymentDialog is called.
		owner.owner.payActivity.dismissDialog();
		owner.owner.payActivity.showPaymentDialog();
	}
}
