/*
 * Resend button handler: once a token exists it asks for a resend, and before that it sends the
 * first SMS code.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class CaptchaResendClick extends SafeClickListener {
	final QPWalletPayCaptchaActivity activity;
	
	CaptchaResendClick(QPWalletPayCaptchaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSafeClick(View v) {
		if (activity.token != null) {
			activity.resendSmsCode();
		} else {
			activity.sendSmsCode();
		}
	}
}
