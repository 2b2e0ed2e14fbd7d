/*
 * Receives the account details fetched when phone-password retrieval starts, and picks the next
 * screen from them. With bound cards it opens the card picker. Otherwise it shows the rebind
 * dialog when the user is real-name verified or has no valid mobile, and opens the SMS captcha
 * screen for that mobile in the remaining case. Both callbacks first dismiss the progress that
 * startRetrieve showed.
 */
package com.valvifen.wallet.account.pwd;

import android.content.Intent;

import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.request.AccountInfoListener;
import com.valvifen.wallet.request.model.QPWalletAccountInfoModel;

class AccountInfoHandler implements AccountInfoListener {
	private final QPWalletBaseActivity activity;
	/**
	 * Passed on to the rebind dialog as its cancelable flag. On failure the activity is finished
	 * only when this is false.
	 */
	private final boolean closeOnError;

	AccountInfoHandler(QPWalletBaseActivity activity, boolean cancelable) {
		this.activity = activity;
		this.closeOnError = cancelable;
	}

	@Override
	public void onSuccess(QPWalletAccountInfoModel accountInfo) {
		activity.dismissProgress();

		// Bound cards present: let the user pick one
		if (accountInfo.bindPayCards.isValid() && accountInfo.bindPayCards.getCardCount() > 0) {
			Intent intent = new Intent(activity, QPWalletRetrievePhonePwdActivity.class);
			// The card list travels as an extra under "bindcard", the key the picker reads in its
			// onCreate.
			intent.putExtra("bindcard", accountInfo.bindPayCards);
			activity.startActivity(intent);
		} else {
			if (accountInfo.realNameVerified.verified || !accountInfo.qucMobile.isValid()) {
				QPWalletRetrievePhonePwdActivity.showRebindDialog(activity, closeOnError);
			} else {
				activity.startActivity(QPWalletRetrievePhonePwdCaptchaActivity.newIntent(activity,
						accountInfo.qucMobile.mobile));
			}
		}
	}

	@Override
	public void onFailure(String message) {
		activity.dismissProgress();

		if (!closeOnError) {
			activity.finish();
		}

		activity.showToast(activity, message);
	}
}
