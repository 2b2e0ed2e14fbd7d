package com.valvifen.wallet.pay;

import android.text.TextUtils;
import android.view.View;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.ui.SafeClickListener;

class SmsConfirmClick extends SafeClickListener {
	final SmsCaptchaDialog dialog;
	
	SmsConfirmClick(SmsCaptchaDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onSafeClick(View v) {
		// A known captchaLength must be matched exactly: with 6, shorter or longer input shows the
		// invalid toast. With 0 (no length known yet) any non-empty code is sent.
		if ((!TextUtils.isEmpty(dialog.captchaInput.getEditText().getText()))
				&& (dialog.captchaLength <= 0 || dialog.captchaInput.getEditText().getText().length() == dialog.captchaLength)) {
			dialog.confirmCaptcha(dialog.captchaInput.getEditText().getText().toString());
		} else {
			dialog.activity.showToast(dialog.activity, QPWalletR.string.qp_wallet_captcha_invalid);
		}
	}
}
