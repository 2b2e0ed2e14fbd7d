/*
 * Entry of the current password, checked against the server. Its arguments carry a business type
 * sent with the request and an optional hint text. Completing the input clicks the hidden verify
 * button, VerifyClickListener rejects empty input and calls verifyPhonePwd, and
 * VerifyPhonePwdCallback delivers the verified token to listener or to the host activity.
 */
package com.valvifen.wallet.account.pwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvifen.wallet.ApiClient;
import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.WalletFragment;
import com.valvifen.wallet.util.PasswordEncoder;
import com.valvifen.wallet.view.QPWalletPasswordInputView;
import com.garvotor.framework.net.RequestParams;
import com.garvotor.framework.ui.SafeClickListener;

/**
 * 校验手机控件密码的页面
 * 
 * 
 */
public class VerifyPhonePwdFragment extends WalletFragment {
	private static final String KEY_TYPE = "type";
	private static final String KEY_HINT = "hint";

	/**
	 * Values for the type argument, which is sent as busi_type.
	 */
	public static final String TYPE_DEPOSIT_PERSON = "deposit_person";
	public static final String TYPE_MODIFY_YAPHONEPWD = "modify_yaphonepwd";

	private SafeClickListener clickListener = new VerifyClickListener(this);

	QPWalletPasswordInputView passwordInput;
	/**
	 * Optional; when it is null, the host activity must implement VerifiedTokenListener.
	 */
	VerifiedTokenListener listener;

	public VerifyPhonePwdFragment() {

	}

	/**
	 * Same as newInstanceWithHint with no hint, so the layout's own hint text stays.
	 */
	public static VerifyPhonePwdFragment newInstance(String type) {
		return newInstanceWithHint(type, null);
	}

	public static VerifyPhonePwdFragment newInstanceWithHint(String type, String hint) {
		VerifyPhonePwdFragment fragment = new VerifyPhonePwdFragment();

		Bundle bundle = new Bundle();
		bundle.putString(KEY_TYPE, type);
		bundle.putString(KEY_HINT, hint);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(QPWalletR.layout.qp_wallet_verify_phone_pwd_fragment, container,
				false);

		passwordInput = (QPWalletPasswordInputView) rootView.findViewById(QPWalletR.id.pwdv_verify_phone_pwd);
		rootView.findViewById(QPWalletR.id.btn_verify_phone_pwd).setOnClickListener(clickListener);
		// A null or empty hint keeps the hint from the layout.
		if (!TextUtils.isEmpty(getArguments().getString(KEY_HINT))) {
			((TextView) rootView.findViewById(QPWalletR.id.tv_verify_phone_pwd_hint)).setText(getArguments()
					.getString(KEY_HINT));
		}

		passwordInput.setInputCompleteListener(new VerifyInputCompleteHandler(this, rootView));
		// The verify button is hidden, so submission relies on the input-complete handler.
		rootView.findViewById(QPWalletR.id.btn_verify_phone_pwd).setVisibility(View.GONE);
		passwordInput.performClick();
		return rootView;
	}

	public void setListener(VerifiedTokenListener listener) {
		this.listener = listener;
	}

	/**
	 * Requires arguments from one of the factory methods, because getArguments is read without a
	 * null check. Sends the salted, encoded password with the fragment's type, and every callback
	 * VerifyPhonePwdCallback overrides dismisses the progress shown here.
	 */
	final void verifyPhonePwd(String pwd) {
		RequestParams p = new RequestParams();
		p.put("busi_type", getArguments().getString(KEY_TYPE));
		p.put("yaphonepwd", PasswordEncoder.encode("YOUR_PASSWORD_SALT" + pwd));

		QPWalletBaseActivity activity = getWalletActivity();
		activity.showProgress();

		ApiClient httpClient = new ApiClient(getActivity());
		httpClient
				.post("https://api.wallet.example/mpack/verifyYaPhonePwd/platform/YOUR_PLATFORM_ID", p,
						new VerifyPhonePwdCallback(this, true));
	}
}
