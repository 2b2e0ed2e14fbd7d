/*
 * Close action for the withdraw screen; a click finishes QPWalletWithdrawActivity.
 */
package com.valvifen.wallet.account;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class WithdrawCloseListener extends SafeClickListener {
	final QPWalletWithdrawActivity activity;
	
	WithdrawCloseListener(QPWalletWithdrawActivity a) {
		activity = a;
	}
	
	@Override
	public void onSafeClick(View v) {
		activity.finish();
	}
}
