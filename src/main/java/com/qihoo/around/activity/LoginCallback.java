/*
 * Account callback for the browser activity: the one-argument a stores the account, marks the user
 * logged in and sets the user center cookie; the token variant clears all three; the error variant
 * does nothing.
 */
package com.qihoo.around.activity;

import com.qihoo.around.QihooApplication;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around.usercenter.AccountStore;

/**
 * 登陆回调
 *
 */
class LoginCallback implements com.qihoo360.accounts.a.a.a.f {
    final BrowerActivity activity;

    LoginCallback(BrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.qihoo360.accounts.a.a.b.b accountInfo) {
        /**登录成功回调*/
        if (null != QihooApplication.getInstance()) {
            // 传入应用标识及签名、加解密key
            com.qihoo360.accounts.sso.a.k.a(QihooApplication.getInstance(), "APP_ID_PLACEHOLDER", "SIGN_KEY_PLACEHOLDER", "CRYPT_KEY_PLACEHOLDER").a(accountInfo.a());
            AccountStore.saveAccount(QihooApplication.getInstance(), accountInfo.a());
            GlobalState.setLoggedIn(true);
            // 记录登陆成功的信息
            GlobalState.setAccount(accountInfo.a());
            // Cookie values come from fields c and d of accountInfo.a().
            CookieMgr.setUserCenterCookie(QihooApplication.getInstance(), accountInfo.a().c, accountInfo.a().d);
        }
    }

    @Override
    public void a(int errorCode, int errorType, String message) {
    }

    @Override
    public void a(String token) {
        GlobalState.setLoggedIn(false);
        // Empty strings replace the user center cookie values.
        CookieMgr.setUserCenterCookie(activity, "", "");
        AccountStore.clearAccount(activity);
    }
}
