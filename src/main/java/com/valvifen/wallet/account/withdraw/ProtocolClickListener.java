/*
 * Opens the withdrawal protocol page when the protocol text on the withdraw form is tapped. It
 * launches the wallet web screen from the owning fragment, passing the localized protocol title
 * and the registration protocol address from ApiUrls.
 */
package com.valvifen.wallet.account.withdraw;

import android.content.Intent;
import android.view.View;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.account.QPWalletWebActivity;
import com.valvifen.wallet.api.ApiUrls;
import com.garvotor.framework.ui.SafeClickListener;

class ProtocolClickListener extends SafeClickListener {

    final WithdrawFragment fragment;

    ProtocolClickListener(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        String title = fragment.getString(QPWalletR.string.qp_wallet_protocol);
        String url = ApiUrls.REGISTER_PROTOCOL_URL;
        Intent intent = QPWalletWebActivity.createIntent(fragment.getActivity(), title, url);
        fragment.startActivity(intent);
    }
}
