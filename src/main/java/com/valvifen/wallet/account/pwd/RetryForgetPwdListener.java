/*
 * Closes the prompt through the verify callback's fragment activity, then starts retrieval with
 * true. The password screen's forgot-password row passes the same flag.
 */
package com.valvifen.wallet.account.pwd;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

/**
 * Wrong password, "forgot password": password retrieval starts; this screen stays.
 */
class RetryForgetPwdListener extends SafeClickListener {

    final VerifyPhonePwdCallback callback;

    RetryForgetPwdListener(VerifyPhonePwdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSafeClick(View v) {
        callback.fragment.getWalletActivity().dismissDialog();
        QPWalletRetrievePhonePwdActivity.startRetrieve(callback.fragment.getWalletActivity(), true);
    }
}
