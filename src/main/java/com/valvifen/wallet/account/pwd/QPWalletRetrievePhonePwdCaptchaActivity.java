/*
 * SMS-code step of phone-password retrieval. The base captcha activity calls sendCaptcha and
 * verifyCaptcha. SendSmsCallback stores sendCodeSeq from the send reply, verification requires it,
 * and VerifySmsCallback then moves on to the rebind dialog.
 */
package com.valvifen.wallet.account.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvifen.wallet.ApiClient;
import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.pay.QPWalletBaseCaptchaActivity;
import com.garvotor.framework.net.RequestParams;

public class QPWalletRetrievePhonePwdCaptchaActivity extends QPWalletBaseCaptchaActivity {
	private static final String KEY_MOBILE = "mobile";

	/**
	 * Written by SendSmsCallback; empty until a code has been sent.
	 */
	String sendCodeSeq;

	public static Intent newIntent(QPWalletBaseActivity activity, String mobile) {
		Intent intent = new Intent(activity, QPWalletRetrievePhonePwdCaptchaActivity.class);
		intent.putExtra(KEY_MOBILE, mobile);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String mobile = getIntent().getStringExtra(KEY_MOBILE);
		// Masks the mobile by keeping characters 0-2 and 7-10, so an 11-digit number shows its
		// first three and last four digits; the mobile must have at least 11 characters.
		hintView.setText("请输入预留手机" + mobile.substring(0, 3) + "****" + mobile.substring(7, 11)
				+ "收到的短信校验码");
	}

	@Override
	protected void sendCaptcha() {
		showProgress();

		RequestParams p = new RequestParams();
		p.put("service", "normal");

		ApiClient httpClient = new ApiClient(this);
		httpClient.post("https://api.wallet.example/mpack/sendSmsCode/platform/YOUR_PLATFORM_ID", p,
				new SendSmsCallback(this));
	}

	@Override
	protected void verifyCaptcha(String captcha) {
		// Without a sequence from a successful send, verification is refused locally with a toast.
		if (TextUtils.isEmpty(sendCodeSeq)) {
			showToast(this, "请先发送短信");
		} else {
			showProgress();

			RequestParams p = new RequestParams();
			p.put("service", "normal");
			p.put("smscodeseq", sendCodeSeq);
			p.put("smscode", captcha);

			ApiClient httpClient = new ApiClient(this);
			httpClient.post("https://api.wallet.example/mpack/verifySmsCode/platform/YOUR_PLATFORM_ID", p,
					new VerifySmsCallback(this));
		}
	}
}
