/*
 * Password management screen with entries for modifying and retrieving the phone password. While
 * it exists it listens for the "action_receiver_pwd_msg" broadcast that the other password screens
 * send, and shows its "msg" extra as a toast. That keeps results visible after those screens
 * finish.
 */
package com.valvifen.wallet.account.pwd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.os.Bundle;

import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.view.QPWalletTitleBarLayout;

public class QPWalletPwdManageActivity extends QPWalletBaseActivity {
	private PwdManagerBroadcastReceiver pwdReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(QPWalletR.layout.qp_wallet_pwdmanage_activity);

		QPWalletTitleBarLayout titlebar = (QPWalletTitleBarLayout) findViewById(QPWalletR.id.titlebar);
		titlebar.setTitle(getString(QPWalletR.string.qp_wallet_passwordmanager));

		// Registered in onCreate and removed in onDestroy, so the receiver lives as long as this
		// activity, including while other screens cover it.
		pwdReceiver = new PwdManagerBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter("action_receiver_pwd_msg");
		registerReceiver(pwdReceiver, intentFilter);

		findViewById(QPWalletR.id.rl_pwdmanage_modify).setOnClickListener(new ModifyEntryClickListener(this));
		findViewById(QPWalletR.id.rl_pwdmanage_retrieve).setOnClickListener(new RetrieveEntryClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Reset to null after unregistering so the receiver is released only once.
		if (pwdReceiver != null) {
			unregisterReceiver(pwdReceiver);
			pwdReceiver = null;
		}
	}

	/**
	 * Shows the message that the password screens broadcast with "action_receiver_pwd_msg".
	 */
	static class PwdManagerBroadcastReceiver extends BroadcastReceiver {
		private final QPWalletPwdManageActivity activity;

		PwdManagerBroadcastReceiver(QPWalletPwdManageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("msg");
			// A missing or empty message is ignored.
			if (!TextUtils.isEmpty(msg)) {
				activity.showToast(activity, msg);
			}
		}
	}
}
