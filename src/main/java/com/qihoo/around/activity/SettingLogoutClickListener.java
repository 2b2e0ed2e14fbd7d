/*
 * Logs the user out. It passes the stored account to the first call, blanks the user-center
 * cookie, posts a logged-out TitleEvent on the UserCenter bus, resets the global login state,
 * deletes the stored account, then closes the dialog and the settings screen.
 */
package com.qihoo.around.activity;

import android.view.View;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.usercenter.AccountStore;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.sso.a.k;

class SettingLogoutClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingLogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The account is loaded here, before clearAccount further down erases it.
        k.a(activity, "YOUR_APP_FROM", "YOUR_SIGN_KEY", "YOUR_CRYPT_KEY").b(AccountStore.loadAccount(activity));

        // 用户中心Cookie重置
        CookieMgr.setUserCenterCookie(activity, "", "");
        // The TitleEvent carries false and two nulls, and is posted on the bus named UserCenter,
        // not the default one.
        QEventBus.getEventBus("UserCenter").post(new EventMessages.TitleEvent(false, null, null));
        // update global state
        GlobalState.setLoggedIn(false);
        // clear account information
        GlobalState.setAccount((QihooAccount) null);
        // Runs after the global state is reset, so both the in-memory and the stored account end
        // up empty.
        AccountStore.clearAccount(activity);
        activity.logOutDialog.close();
        activity.finish();
    }

}
