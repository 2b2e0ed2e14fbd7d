/*
 * Links the wallet library to this app's accounts. A login request opens the SSO login screen for
 * a result on the caller's activity, and account info is built from the account held in
 * GlobalState.
 */
package com.qihoo.around;

import android.app.Activity;
import android.content.Context;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around.quc.SsoUCActivity;
import com.qihoo360.accounts.QihooAccount;
import com.valvifen.wallet.QPAccountInfo;
import com.valvifen.wallet.QPWalletHelper;

class WalletHelperImpl implements QPWalletHelper {

    WalletHelperImpl(QihooApplication qihooApplication) {
        application = qihooApplication;
    }

    public void startLoginActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(SsoUCActivity.getLoginIntent(activity), requestCode);
    }

    public QPAccountInfo getAccountInfo(Context context) {
        QPAccountInfo info = null;
        // Returns null when no account is set in GlobalState; otherwise the account's fields b, d
        // and c are passed in that order.
        if (GlobalState.getAccount() != null) {
            QihooAccount qihooAccount = GlobalState.getAccount();
            info = new QPAccountInfo(qihooAccount.b, qihooAccount.d, qihooAccount.c);
        }

        return info;
    }

    final QihooApplication application;
}
