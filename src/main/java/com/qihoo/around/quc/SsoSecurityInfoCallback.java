/*
 * Implements the accounts-library callback e for SsoUCActivity: a 14-character loginresult.a() has
 * its first three characters dropped and the remaining 11 saved as the phone before completeLogin.
 * Empty or other-length values go to requestPhoneInfo, and the error overload to
 * handleNetworkError.
 */
package com.qihoo.around.quc;

import android.text.TextUtils;

import com.qihoo.around.util.SharedPrefs;

class SsoSecurityInfoCallback implements com.qihoo360.accounts.a.a.a.e{
    final SsoUCActivity activity;

    SsoSecurityInfoCallback(SsoUCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.qihoo360.accounts.a.a.c.a.k loginresult) {
        String isSo = loginresult.a();
        if (!TextUtils.isEmpty(isSo) && isSo.length() == 14){
            isSo =isSo.substring(3, isSo.length());
            SharedPrefs.saveShouzhuPhone(isSo);
            activity.completeLogin();
        }else{
            activity.requestPhoneInfo();
        }
    }

    @Override
    public void a(int type, int errno, String msg, com.qihoo360.accounts.a.a.c.a.k loginresult) {
        activity.handleNetworkError();
    }
}
