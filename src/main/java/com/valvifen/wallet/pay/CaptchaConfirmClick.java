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
		// The code must be non-empty and exactly maxLength long. With maxLength 6, five digits
		// show the invalid toast.
		if ((!TextUtils.isEmpty(activity.captchaEdit.getEditText().getText()))
				&& activity.captchaEdit.getEditText().getText().length() == activity.maxLength) {
			activity.submitCaptcha(activity.captchaEdit.getEditText().getText().toString());
		} else {
			activity.showToast(activity, QPWalletR.string.qp_wallet_captcha_invalid);
		}
	}
}
