package com.valvifen.wallet.pay;

import android.text.TextUtils;
import android.view.View;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.ui.SafeClickListener;

class CaptchaConfirmClick extends SafeClickListener {
	final QPWalletPayCaptchaActivity activity;
	
	CaptchaConfirmClick(QPWalletPayCaptchaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSafeClick(View v) {
		// The code must be non-empty and, once maxLength is known, exactly that long: with 6, five
		// digits show the invalid toast. With 0 (no length known yet) any non-empty code is sent.
		if ((!TextUtils.isEmpty(activity.captchaEdit.getEditText().getText()))
				&& (activity.maxLength <= 0 || activity.captchaEdit.getEditText().getText().length() == activity.maxLength)) {
			activity.submitCaptcha(activity.captchaEdit.getEditText().getText().toString());
		} else {
			activity.showToast(activity, QPWalletR.string.qp_wallet_captcha_invalid);
		}
	}
}
