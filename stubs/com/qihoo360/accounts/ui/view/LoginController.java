/* Stand-in for the account SDK's LoginController: where a login view hands the signed-in account.
 * ui.a.AddAccountActivity is one. */
package com.qihoo360.accounts.ui.view;

import android.content.Context;

import com.qihoo360.accounts.QihooAccount;

public interface LoginController {
    LoginListener getLoginListener();

    interface LoginListener {
        void onLoginSuccess(Context context, QihooAccount account);

        void onRegisterSuccess(Context context, QihooAccount account);
    }
}
