/*
 * Counts down the SMS dialog's resend button once per second, holding the dialog through a weak
 * reference.
 */
package com.valvifen.wallet.pay;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SmsCountdownHandler extends Handler {
	
	private WeakReference dialogRef;
	
	public SmsCountdownHandler(SmsCaptchaDialog dialog) {
		dialogRef = new WeakReference(dialog);
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (dialogRef.get() != null) {
			if (!((SmsCaptchaDialog) dialogRef.get()).activity.isFinishing()) {
				// A message with what n shows as n seconds and is reposted as n-1 after 1000 ms.
				// At 0 the resend button is restored, and a finishing activity stops the chain.
				if (msg.what > 0) {
					sendEmptyMessageDelayed(msg.what - 1, 1000L);
					((SmsCaptchaDialog) dialogRef.get()).resendButton.setText(msg.what + "秒");
				} else {
					((SmsCaptchaDialog) dialogRef.get()).resetResendButton();
				}
			}
		}
	}
}
