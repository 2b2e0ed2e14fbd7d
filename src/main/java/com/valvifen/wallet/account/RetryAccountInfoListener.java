/*
 * Retry action for the index error view: a click asks the callback's activity to reload its
 * account info.
 */
package com.valvifen.wallet.account;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class RetryAccountInfoListener extends SafeClickListener {
	final AccountInfoCallback callback;
	
	RetryAccountInfoListener(AccountInfoCallback c) {
		callback = c;
	}
	
	@Override
	public void onSafeClick(View v) {
		callback.activity.reloadAccountInfo();
	}
}
