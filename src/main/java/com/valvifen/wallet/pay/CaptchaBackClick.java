package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class CaptchaBackClick extends SafeClickListener {
	final QPWalletPayCaptchaActivity activity;
	
	CaptchaBackClick(QPWalletPayCaptchaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSafeClick(View v) {
		// A non-null token selects resendSmsCode; without one, sendSmsCode is used.
		if (activity.token != null) {
			activity.resendSmsCode();
		} else {
			activity.sendSmsCode();
		}
	}
}
