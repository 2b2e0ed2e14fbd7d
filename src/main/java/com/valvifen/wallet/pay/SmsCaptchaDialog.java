/*
 * Dialog that collects the SMS code for a payment. Construction builds the views and fills a
 * masked-phone hint. It then either starts the countdown for a code already sent or requests one
 * now. The resend button switches between a clickable state and a disabled per-second label.
 * Confirming passes the code to a PaymentController, whose result closes the dialog through
 * finishCaptcha.
 */
package com.valvifen.wallet.pay;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.view.BaseDialog;
import com.valvifen.wallet.view.QPWalletEditText;
import com.garvotor.framework.net.RequestParams;
import com.garvotor.framework.ui.SafeClickListener;

public class SmsCaptchaDialog extends BaseDialog {
	
	QPWalletBasePayActivity activity;
	
	private String phone;
	private String tradeCode;
	
	protected TextView hintView;
	QPWalletEditText captchaInput;
	Button resendButton;
	private SmsCountdownHandler countdownHandler;
	
	private PaymentController paymentController;
	
	private SafeClickListener resendClick = new SmsResendClick(this);
	private SafeClickListener confirmClick = new SmsConfirmClick(this);
	
	/**
	 * This is the expected code length; 0 means it is not yet known, and SmsConfirmClick then
	 * accepts any non-empty code.
	 */
	int captchaLength;
	
	public SmsCaptchaDialog(QPWalletBasePayActivity activity, String phone, String tradeCode, boolean alreadySent, int length) {
		super(activity);
		
		this.activity = activity;
		
		this.phone = phone;
		this.tradeCode = tradeCode;
		this.paymentController = new PaymentController(activity, this.phone);
		
		View view = View.inflate(this.activity, QPWalletR.layout.qp_wallet_sms_dialog, null);
		this.setContentView(view);
		this.setTitle(activity.getString(QPWalletR.string.qp_wallet_captcha));
		
		hintView = (TextView) this.findViewById(QPWalletR.id.tv_captcha_hint);
		
		captchaInput = (QPWalletEditText) this.findViewById(QPWalletR.id.qpet_captcha);
		captchaInput.init();
		captchaInput.getEditText().setHint(QPWalletR.string.qp_wallet_captcha_inputhint);
		captchaInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		
		resendButton = (Button) this.findViewById(QPWalletR.id.btn_captcha_resend);
		
		// The confirm label depends on createOrder.type being 2; a null order falls back to the
		// other label.
		setPositiveButton(
				(activity != null && activity.createOrder != null && activity.createOrder.type == 2)
						? "确认充值"
						: "确认支付",
				confirmClick);
		setNegativeButton("取消", new SmsCancelClick(this));
		
		countdownHandler = new SmsCountdownHandler(this);
		
		// The hint keeps characters 0-2 and 7-10, so 12345678901 shows as 123****8901. A phone
		// shorter than 11 characters throws and leaves the hint unset.
		try {
			hintView.setText("请输入预留手机" + phone.substring(0, 3) + "****"
					+ phone.substring(7, 11) + "收到的短信校验码");
		} catch (Exception e) {
		}
		resetResendButton();
		
		// With an already-sent code the given length applies. Otherwise a send is requested, and
		// the length stays unset until the reply brings smscodelen.
		if (alreadySent) {
			startCountdown();
			setCaptchaLength(length);
		} else {
			sendSmsCode();
			setCaptchaLength(0);
		}
	}
	
	/**
	 * Removing the listener as well as disabling the button keeps taps from resending during the
	 * 60-second count.
	 */
	protected final void startCountdown() {
		resendButton.setOnClickListener(null);
		resendButton.setEnabled(false);
		
		countdownHandler.sendEmptyMessage(60);
	}
	
	protected final void setCaptchaLength(int len) {
		// Non-positive lengths are ignored, so any earlier filter and captchaLength stay in place.
		if (len > 0) {
			captchaInput.getEditText().setFilters(
					new InputFilter[] {
							new InputFilter.LengthFilter(len)
					});
			captchaLength = len;
		}
	}
	
	protected void confirmCaptcha(String code) {
		paymentController
				.confirmSmsCode(tradeCode, code, new SmsDialogResultListener(this));
	}
	
	protected final void resetResendButton() {
		resendButton.setText("重新获取");
		resendButton.setEnabled(true);
		resendButton.setOnClickListener(resendClick);
	}
	
	/**
	 * Posts the trade code, phone, order token, a millisecond timestamp and the service "pay";
	 * SmsSendCallback handles the reply.
	 */
	protected void sendSmsCode() {
		
		activity.showProgress();
		
		RequestParams params = new RequestParams();
		params.put("inner_trade_code", tradeCode);
		params.put("phone", phone);
		params.put("token", activity.createOrder.token);
		params.put("ts", String.valueOf(System.currentTimeMillis()));
		params.put("service", "pay");
		new PayOrderNoProvider(activity).post(
				"https://api.wallet.example/securePay/sendSMSCode/platform/PLATFORM_ID",
				params,
				new SmsSendCallback(this, activity));
	}

	/**
	 * Ends the SMS step: the countdown stops and the dialog closes.
	 */
	final void finishCaptcha() {
		// Pending countdown messages are cleared first so the handler stops updating the button
		// once the dialog closes.
		countdownHandler.removeCallbacksAndMessages(null);
		dismissDialog();
	}
}
