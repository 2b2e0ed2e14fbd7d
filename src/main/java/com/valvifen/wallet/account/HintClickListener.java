/*
 * Runs the hint action from the activity's account info when the index hint is clicked.
 */
package com.valvifen.wallet.account;

import android.content.Intent;
import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class HintClickListener extends SafeClickListener {
	final AccountInfoCallback callback;
	
	HintClickListener(AccountInfoCallback c) {
		callback = c;
	}
	
	@Override
	public void onSafeClick(View v) {
		try {
			// An action with this prefix is used directly as an Intent action, and any other value
			// goes to AppStoreLauncher.launchDetailPage. Any Exception or Error from either launch
			// is caught and ignored.
			if (callback.activity.accountInfo.hintAction.startsWith("com.qihoo.appstore")) {
				String intentAction = callback.activity.accountInfo.hintAction;
				Intent intent = new Intent(intentAction);
				callback.activity.startActivity(intent);
			} else {
				AppStoreLauncher.launchDetailPage(callback.activity, callback.activity.accountInfo.hintAction, 1920);
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
	}
}
