/*
 * Resend button of the SMS captcha dialog, which asks for a new code through sendSmsCode.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class SmsResendClick extends SafeClickListener {
	final SmsCaptchaDialog dialog;
	
	SmsResendClick(SmsCaptchaDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onSafeClick(View v) {
		dialog.sendSmsCode();
	}
}
