/*
 * Handles the account-info result for QPWalletWithdrawActivity. On success it stores the model and
 * places a new withdraw fragment in the container; on failure it shows the error view with a
 * retry.
 */
package com.valvifen.wallet.account;

import android.support.v4.app.FragmentTransaction;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.WalletFragment;
import com.valvifen.wallet.request.AccountInfoListener;
import com.valvifen.wallet.request.model.QPWalletAccountInfoModel;

class WithdrawAccountInfoCallback implements AccountInfoListener {
	final QPWalletWithdrawActivity activity;
	
	WithdrawAccountInfoCallback(QPWalletWithdrawActivity a) {
		activity = a;
	}
	
	@Override
	public void onSuccess(QPWalletAccountInfoModel ai) {
		activity.stateView.showContent();
		
		// The model is assigned before createWithdrawFragment is called.
		activity.accountInfo = ai;
		
		WalletFragment fragment = activity.createWithdrawFragment();
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.replace(QPWalletR.id.fl_withdraw, fragment);
		// This commit goes through even after the activity state was saved, where a plain commit
		// would throw; the change may then be lost on restore.
		ft.commitAllowingStateLoss();
	}
	
	@Override
	public void onFailure(String msg) {
		activity.stateView.showError(new WithdrawRetryListener(this));
	}
}
