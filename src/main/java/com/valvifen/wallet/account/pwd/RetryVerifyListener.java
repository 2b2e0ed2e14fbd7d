package com.valvifen.wallet.account.pwd;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

/**
 * Wrong password, "retry": the prompt closes and the password box opens again.
 */
class RetryVerifyListener extends SafeClickListener {

    final VerifyPhonePwdCallback callback;

    RetryVerifyListener(VerifyPhonePwdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSafeClick(View v) {
        callback.fragment.getWalletActivity().dismissDialog();
        callback.fragment.passwordInput.performClick();
    }
}
