/*
 * On a successful auth check, hides progress, opens the card-number check screen with the flags
 * false, true, false, then closes the auth screen.
 */
package com.valvifen.wallet.pay;

import org.json.JSONObject;

class AuthCheckCallback extends PayResultCallback {
    final QPWalletAuthActivity authActivity;

    AuthCheckCallback(QPWalletAuthActivity authActivity, QPWalletBasePayActivity act) {
        super(act);
        this.authActivity = authActivity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        authActivity.dismissProgress();
        authActivity.startActivity(QPWalletCheckCardNoActivity.createAuthIntent(authActivity, false, true, false));
        authActivity.finish();
    }

}
