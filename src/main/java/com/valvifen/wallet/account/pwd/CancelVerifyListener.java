package com.valvifen.wallet.account.pwd;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

/**
 * Password locked, "cancel": the prompt and the screen that asked for the password close.
 */
class CancelVerifyListener extends SafeClickListener {

    final VerifyPhonePwdCallback callback;

    CancelVerifyListener(VerifyPhonePwdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSafeClick(View v) {
        callback.fragment.getWalletActivity().dismissDialog();
        callback.fragment.getWalletActivity().finish();
    }
}
