/*
 * Two-step entry of a new phone password. The user types it, it is checked for strength and kept
 * in firstPassword, then the user types it again to confirm. The click listener and input-complete
 * handler in this package drive the steps through showStep and read passwordInput, confirmButton
 * and firstPassword directly, so those fields are package-private. A matching value is handed to
 * the hosting activity.
 */
package com.valvifen.wallet.account.pwd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.WalletFragment;
import com.valvifen.wallet.view.QPWalletPasswordInputView;
import com.garvotor.framework.ui.SafeClickListener;
import com.garvotor.framework.util.Utils;

/**
 * 修改手机控件密码的页面
 * 
 */
public class ModifyPhonePwdFragment extends WalletFragment {
	/**
	 * Created at construction, before any view exists; it reads the views only when clicked.
	 */
	private SafeClickListener clickListener = new ModifyPwdClickListener(this);

	QPWalletPasswordInputView passwordInput;
	Button confirmButton;

	private TextView hintText;
	String firstPassword;

	public ModifyPhonePwdFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(QPWalletR.layout.qp_wallet_modify_phone_pwd_fragment, container,
				false);

		passwordInput = (QPWalletPasswordInputView) rootView.findViewById(QPWalletR.id.pwdv_modify_phone_pwd);
		hintText = (TextView) rootView.findViewById(QPWalletR.id.tv_modify_phone_pwd_hint);
		rootView.findViewById(QPWalletR.id.btn_modify_phone_pwd).setOnClickListener(clickListener);
		confirmButton = (Button) rootView.findViewById(QPWalletR.id.btn_modify_phone_pwd);

		passwordInput.setInputCompleteListener(new ModifyInputCompleteHandler(this, rootView));
		// The views must be bound first, because showStep uses every one of them.
		showStep(1);
		return rootView;
	}

	/**
	 * Step 1 clears firstPassword so the next submit counts as a first entry. Any other value
	 * shows the confirmation step and keeps firstPassword. Both branches clear the input and then
	 * click the input view.
	 */
	void showStep(int step) {
		if (step == 1) {
			hintText.setText(QPWalletR.string.qp_wallet_password_set_first);
			firstPassword = null;
			passwordInput.setText(null);
			confirmButton.setVisibility(View.GONE);
			passwordInput.performClick();
		} else {
			hintText.setText(QPWalletR.string.qp_wallet_password_set_second);
			passwordInput.setText(null);
			confirmButton.setVisibility(View.VISIBLE);
			passwordInput.performClick();
		}
	}

	/**
	 * Rejects a password that Utils flags as repeated characters or as a continuous number run;
	 * anything else passes.
	 */
	boolean isStrongPassword(String password) {
		// 校验重复
		boolean repeat = Utils.isRepeatedStr(password);
		if (repeat) {
			return false;
		}
		// 校验顺序
		boolean seq = Utils.isContinuousNum(password);
		if (seq) {
			return false;
		}
		return true;
	}
}
