/*
 * Retry button in the pay dialog, which rebuilds the dialog by calling initDialog again.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class PayRetryClick extends SafeClickListener {
	final PayDialog owner;
	
	PayRetryClick(PayDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSafeClick(View v) {
		owner.initDialog();
	}

}
