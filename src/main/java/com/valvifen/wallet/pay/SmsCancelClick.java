/*
 * Cancel button of the SMS captcha dialog; all it does is dismiss the dialog.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class SmsCancelClick extends SafeClickListener {
	final SmsCaptchaDialog dialog;
	
	SmsCancelClick(SmsCaptchaDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onSafeClick(View v) {
		dialog.dismiss();
	}
}
