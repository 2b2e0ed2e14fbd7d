/*
 * Closes the SMS captcha dialog when the payment result arrives, whether it succeeded or failed.
 */
package com.valvifen.wallet.pay;

class SmsDialogResultListener implements PaymentResultListener {
	final SmsCaptchaDialog dialog;
	
	SmsDialogResultListener(SmsCaptchaDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onResult(boolean success) {
		dialog.finishCaptcha();
	}
}
