/*
 * Opens the registration protocol page, with the protocol string as its title, in the wallet's web
 * screen when the agreement link is tapped.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.account.QPWalletWebActivity;
import com.valvifen.wallet.api.ApiUrls;
import com.garvotor.framework.ui.SafeClickListener;

class ProtocolClickListener extends SafeClickListener {
    final QPWalletBankCardPayActivity activity;

    ProtocolClickListener(QPWalletBankCardPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View view) {
        String title = activity.getString(QPWalletR.string.qp_wallet_protocol);
        String urlString = ApiUrls.REGISTER_PROTOCOL_URL;
        activity.startActivity(QPWalletWebActivity.createIntent(activity, title, urlString));
    }
}
