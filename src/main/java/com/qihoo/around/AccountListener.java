/*
 * Handles results from the accounts library's callback interface. The one-argument callback keeps
 * part of the returned string when that string is 14 characters long. Otherwise it signs out
 * locally: it clears the user-center cookie, posts a TitleEvent(false, ...) and resets the shared
 * login state in GlobalState. The four-argument callback does nothing.
 */
package com.qihoo.around;

import android.text.TextUtils;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around.usercenter.AccountStore;
import com.qihoo.around.util.SharedPrefs;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.a.a.a.e;

class AccountListener implements e {

    AccountListener(QihooApplication qihooApplication) {
        application = qihooApplication;
    }

    public void a(int actionId, int retCode, String retMsg, com.qihoo360.accounts.a.a.c.a.k returnValue) {
    }

    public void a(com.qihoo360.accounts.a.a.c.a.k returnValue) {
        String retMsg = returnValue.a();
        // Only a 14-character value is kept, as characters 3 to 13: a 14-character input gives an
        // 11-character string to SharedPrefs. A null value, an empty one or any other length takes
        // the sign-out branch.
        if (!TextUtils.isEmpty(retMsg) && retMsg.length() == 14) {
            SharedPrefs.saveShouzhuPhone(retMsg.substring(3, retMsg.length()));
        } else {
            QihooApplication context = QihooApplication.getInstance();
            com.qihoo360.accounts.sso.a.k.a(context, "YOUR_APP_FROM", "YOUR_SIGN_KEY", "YOUR_CRYPT_KEY")
                    .b(AccountStore.loadAccount(context));
            CookieMgr.setUserCenterCookie(context, "", "");
            QEventBus.getEventBus("UserCenter").post(new com.qihoo.around.event.EventMessages.TitleEvent(false, null, null));
            GlobalState.setLoggedIn(false);
            GlobalState.setAccount((QihooAccount)null);
        }
    }

    final QihooApplication application;
}
