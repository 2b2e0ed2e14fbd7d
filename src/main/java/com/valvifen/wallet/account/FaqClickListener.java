/*
 * Opens the in-app web screen on the help page, titled with the localized FAQ string, when the FAQ
 * entry is clicked.
 */
package com.valvifen.wallet.account;

import android.view.View;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.ui.SafeClickListener;

class FaqClickListener extends SafeClickListener {
	final QPWalletIndexActivity activity;
	
	FaqClickListener(QPWalletIndexActivity a) {
		activity = a;
	}
	
	@Override
	public void onSafeClick(View v) {
		String title = activity.getString(QPWalletR.string.qp_wallet_faq);
		activity.startActivity(QPWalletWebActivity.createIntent(activity, title, "http://help.walletservice.example/help/pay"));
	}
}
