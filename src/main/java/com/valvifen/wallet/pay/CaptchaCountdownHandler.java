/*
 * Drives the captcha activity's resend-button countdown at one message per second. It holds the
 * activity through a weak reference so the activity can still be collected.
 */
package com.valvifen.wallet.pay;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class CaptchaCountdownHandler extends Handler {
	
	private WeakReference activityRef;
	
	public CaptchaCountdownHandler(QPWalletPayCaptchaActivity activity) {
		activityRef = new WeakReference(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (activityRef.get() != null) {
			if (!((QPWalletPayCaptchaActivity) activityRef.get()).isFinishing()) {
				// A message with what n reschedules itself as n-1 after 1000 ms, and at 0 resend
				// is enabled; a finishing activity stops the chain.
				if (msg.what > 0) {
					sendEmptyMessageDelayed(msg.what - 1, 1000L);
					((QPWalletPayCaptchaActivity) activityRef.get()).resendButton
							.setText(msg.what + "秒");
				} else {
					((QPWalletPayCaptchaActivity) activityRef.get())
							.enableResend();
				}
			}
		}
	}
}
