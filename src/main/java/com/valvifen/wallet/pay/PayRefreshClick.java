/*
 * Refresh button in the pay dialog, which reloads the card list by calling showCardList.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class PayRefreshClick extends SafeClickListener {
	
	final PayDialog owner;
	
	PayRefreshClick(PayDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSafeClick(View v) {
		owner.showCardList();
	}
}
