package com.valvifen.wallet.account.pwd;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

/**
 * Password locked, "forgot password": retrieval starts in place of the screen that asked.
 */
class CancelForgetPwdListener extends SafeClickListener {

    final VerifyPhonePwdCallback callback;

    CancelForgetPwdListener(VerifyPhonePwdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSafeClick(View v) {
        callback.fragment.getWalletActivity().dismissDialog();
        QPWalletRetrievePhonePwdActivity.startRetrieve(callback.fragment.getWalletActivity(), false);
    }
}
