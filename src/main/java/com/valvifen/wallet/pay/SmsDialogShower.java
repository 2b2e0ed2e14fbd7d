package com.valvifen.wallet.pay;

class SmsDialogShower implements CaptchaLauncher {
	
	final PayDialog owner;
	
	SmsDialogShower(PayDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void launchCaptcha(
			String tradeCode,
			String mobile,
			boolean alreadySent,
			int captchaLength) {
		// The new dialog replaces whatever smsDialog held. The earlier one is not dismissed
		// here.
		owner.payActivity.smsDialog = new SmsCaptchaDialog(owner.payActivity, mobile, tradeCode, alreadySent, captchaLength);
		owner.payActivity.smsDialog.show();
	}
}
