/*
 * Handles the withdraw button on the index screen.
 */
package com.valvifen.wallet.account;

import android.content.Intent;
import android.view.View;

import com.valvifen.wallet.ActivityLauncher;
import com.garvotor.framework.Logger;
import com.garvotor.framework.ui.SafeClickListener;

class WithdrawClickListener extends SafeClickListener {
	final QPWalletIndexActivity activity;
	
	WithdrawClickListener(QPWalletIndexActivity a) {
		activity = a;
	}
	
	@Override
	public void onSafeClick(View v) {
		Logger.e("mWithdrawListener:mBanlance", activity.accountInfo.balance + "");
		// A non-zero balance opens withdraw at once with request code 2. With zero, the flag makes
		// AccountInfoCallback re-check the reloaded balance, then open withdraw or show a toast.
		if (activity.accountInfo.balance != 0) {
			ActivityLauncher.startForResult(activity, (new Intent(activity, QPWalletWithdrawActivity.class)), 2);  
		} else {
			activity.isRefreshing = true;
			activity.cancelToast();
			activity.reloadAccountInfo();
		}
	}
}
