/*
 * Receives withdraw result broadcasts for the withdraw screen. A true success extra finishes the
 * activity. Otherwise the error message extra is shown as a toast, with a fixed fallback text when
 * that extra is missing or empty.
 */
package com.valvifen.wallet.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valvifen.wallet.ResultKeys;

public class WithDrawBroadCastReceiver extends BroadcastReceiver {

	final QPWalletWithdrawActivity withdrawActivity;

	public WithDrawBroadCastReceiver(QPWalletWithdrawActivity mwithdrawActivity) {
		withdrawActivity = mwithdrawActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean successKey = intent.getBooleanExtra(ResultKeys.successKey,
				false);
		if (successKey) {
			withdrawActivity.finish();
		} else {
			String error = intent.getStringExtra(ResultKeys.errorMsgKey);
			if(TextUtils.isEmpty(error)){
				error = "\u63d0\u73b0\u5931\u8d25";
			}
			withdrawActivity.showToast(withdrawActivity.getApplicationContext(), error);
		}
	}

}
