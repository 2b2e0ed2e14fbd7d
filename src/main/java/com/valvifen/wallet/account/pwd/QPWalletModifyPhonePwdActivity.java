/*
 * Runs the modify-phone-password flow in one container. First a fragment verifies the current
 * password; once a verified token arrives, the new-password fragment replaces it. The token is
 * kept and sent along with the new password, and ModifyPhonePwdCallback handles the reply by
 * broadcasting a message and finishing this activity.
 */
package com.valvifen.wallet.account.pwd;

import android.content.Intent;
import android.os.Bundle;

import com.valvifen.wallet.ApiClient;
import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.util.PasswordEncoder;
import com.valvifen.wallet.view.QPWalletTitleBarLayout;
import com.garvotor.framework.net.RequestParams;

public class QPWalletModifyPhonePwdActivity extends QPWalletBaseActivity implements
		PasswordInputListener, VerifiedTokenListener {
	/**
	 * Set only by onTokenVerified, so submitNewPhonePwd must run after verification.
	 */
	private String verifiedToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(QPWalletR.layout.qp_wallet_pwdmodify_activity);

		QPWalletTitleBarLayout titlebar = (QPWalletTitleBarLayout) findViewById(QPWalletR.id.titlebar);
		titlebar.setTitle(getString(QPWalletR.string.qp_wallet_password_phonepwd_modify));

		getSupportFragmentManager()
				.beginTransaction()
				.replace(
						QPWalletR.id.fl_pwdmodify,
						VerifyPhonePwdFragment.newInstanceWithHint("modify_yaphonepwd",
								getString(QPWalletR.string.qp_wallet_password_modify_hint))).commit();
	}

	@Override
	public void onTokenVerified(String verifiedToken) {
		this.verifiedToken = verifiedToken;
		// commitAllowingStateLoss lets the swap go ahead even when the network reply arrives after
		// the activity's state was saved.
		getSupportFragmentManager().beginTransaction()
				.replace(QPWalletR.id.fl_pwdmodify, new ModifyPhonePwdFragment()).commitAllowingStateLoss();
	}

	@Override
	public void submitNewPhonePwd(String newpwd) {
		showProgress();

		RequestParams p = new RequestParams();
		p.put("verified_token", verifiedToken);
		// Two encodings are sent: one of the password with the salt prefix, and one of the bare
		// password.
		p.put("phonepwd", PasswordEncoder.encode("YOUR_PASSWORD_SALT" + newpwd));
		p.put("phonepwd_orig", PasswordEncoder.encode(newpwd));

		ApiClient client = new ApiClient(this);
		client.post("https://api.wallet.example/mpack/modifyYaPhonePwd/platform/YOUR_PLATFORM_ID", p,
				new ModifyPhonePwdCallback(this));
	}

	/**
	 * The "action_receiver_pwd_msg" action and "msg" extra must match what
	 * QPWalletPwdManageActivity's receiver listens for.
	 */
	final void broadcastMessage(String message) {
		Intent intent = new Intent("action_receiver_pwd_msg");
		intent.putExtra("msg", message);
		sendBroadcast(intent);
	}
}
