package com.valvifen.wallet.account.withdraw;

import android.view.View;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.account.QPWalletWebActivity;
import com.valvifen.wallet.api.ApiUrls;
import com.garvotor.framework.ui.SafeClickListener;

/**
 * Listener for the protocol text view. When clicked it starts an activity
 * to show the protocol page.
 */
class ProtocolLinkListener extends SafeClickListener {
    ProtocolLinkListener(BindCardWithdrawFragment fragment) {
		this.fragment =fragment;
	}

	final BindCardWithdrawFragment fragment;

	@Override
	public void handleClick(View v) {
		// Open link in inner webview.
    	String title = fragment.getString(QPWalletR.string.qp_wallet_protocol);
    	// Shows the registration protocol page in the in-app web activity, titled with the
    	// protocol string. withdrawActivity must already be set by onCreateView.
    	String url = ApiUrls.REGISTER_PROTOCOL_URL;
    	fragment.startActivity(QPWalletWebActivity.createIntent(fragment.withdrawActivity, title, url));
    }
}
