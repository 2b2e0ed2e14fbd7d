package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class AuthBackClick extends SafeClickListener {
	final QPWalletAuthActivity activity;
	
	AuthBackClick(QPWalletAuthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSafeClick(View v) {
		// The submit button sends the real-name form.
		activity.submitAuth();
	}
}
