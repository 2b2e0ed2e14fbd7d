/*
 * Retry action for the withdraw error view: a click calls loadData on the activity the callback
 * holds.
 */
package com.valvifen.wallet.account;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class WithdrawRetryListener extends SafeClickListener {
	final WithdrawAccountInfoCallback callback;
	
	WithdrawRetryListener(WithdrawAccountInfoCallback c) {
		callback = c;
	}
	
	@Override
	public void onSafeClick(View v) {
		callback.activity.loadData();
	}
}
