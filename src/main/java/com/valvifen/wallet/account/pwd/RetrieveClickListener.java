/*
 * Retrieve-button click: starts the charge check for the card held in the activity's selectedCard.
 */
package com.valvifen.wallet.account.pwd;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class RetrieveClickListener extends SafeClickListener {
	final QPWalletRetrievePhonePwdActivity activity;

	RetrieveClickListener(QPWalletRetrievePhonePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSafeClick(View v) {
		activity.verifyByCharge(activity.selectedCard);
	}
}
