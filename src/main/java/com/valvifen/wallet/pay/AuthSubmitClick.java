/*
 * Holds the real-name screen and, on a guarded click, calls its submitAuth. The form handling
 * lives in that activity.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class AuthSubmitClick extends SafeClickListener {
	final QPWalletAuthActivity activity;
	
	AuthSubmitClick(QPWalletAuthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSafeClick(View v) {
		// The submit button sends the real-name form.
		activity.submitAuth();
	}
}
