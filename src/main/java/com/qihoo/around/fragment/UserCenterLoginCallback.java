/*
 * Account callback for the user center. The account-info overload stores the received account and
 * marks the user logged in, the String overload resets login state, and the int overload does
 * nothing. Results reach the user center title through TitleEvent posts on the UserCenter bus.
 */
package com.qihoo.around.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.usercenter.AccountStore;

class UserCenterLoginCallback implements com.qihoo360.accounts.a.a.a.f {

    final TabUserCenterFragment fragment;

    UserCenterLoginCallback(TabUserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.qihoo360.accounts.a.a.b.b accountInfo) {
        // The whole update is skipped when the application instance is null, leaving login state
        // untouched.
        if (QihooApplication.getInstance() != null) {
            com.qihoo360.accounts.sso.a.k.a(QihooApplication.getInstance(),
                                "YOUR_APP_ID",
                                "YOUR_SIGN_KEY",
                                "YOUR_CRYPT_KEY").a(accountInfo.a());
            // Saves the account, sets the logged-in state and the account, and sets the user
            // center cookie from the account's c and d fields.
            AccountStore.saveAccount(QihooApplication.getInstance(), accountInfo.a());
            GlobalState.setLoggedIn(true);
            GlobalState.setAccount(accountInfo.a());
            CookieMgr.setUserCenterCookie(QihooApplication.getInstance(), accountInfo.a().c, accountInfo.a().d);
            // The title uses f() when it is non-empty and d() otherwise; g() always goes along as
            // the third argument.
            if (TextUtils.isEmpty(accountInfo.a().f())) {
                QEventBus.getEventBus("UserCenter").post(new EventMessages.TitleEvent(true, accountInfo.a().d(), accountInfo.a().g()));
            } else {
                QEventBus.getEventBus("UserCenter").post(new EventMessages.TitleEvent(true, accountInfo.a().f(), accountInfo.a().g()));
            }
        }
    }

    @Override
    public void a(int errorCode, int errorType, String message) {

    }

    @Override
    public void a(String token) {
        // Shows the invalid_qt toast, marks the user logged out, sets both cookie values empty,
        // clears the stored account and posts a logged-out TitleEvent with null values.
        Toast.makeText(QihooApplication.getInstance(), QihooApplication.getInstance().getResources().getString(R.string.invalid_qt), Toast.LENGTH_SHORT).show();
        GlobalState.setLoggedIn(false);
        CookieMgr.setUserCenterCookie(QihooApplication.getInstance(), "", "");
        // Uses the fragment's activity as the context, while the other calls here use the
        // application instance.
        AccountStore.clearAccount(fragment.getActivity());
        QEventBus.getEventBus("UserCenter").post(new EventMessages.TitleEvent(false, null, null));
    }
}
