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
		// Back reloads the loading view; the activity is not finished.
		activity.initLoadingView();
	}
}
