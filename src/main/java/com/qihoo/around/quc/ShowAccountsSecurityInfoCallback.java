package com.qihoo.around.quc;

import android.text.TextUtils;

import com.qihoo.around.util.SharedPrefs;

class ShowAccountsSecurityInfoCallback implements com.qihoo360.accounts.a.a.a.e{
    final ShowAccountsActivity activity;
    ShowAccountsSecurityInfoCallback(ShowAccountsActivity activity){
        this.activity = activity;
    }
    /**
     * Implements the accounts-library callback e for ShowAccountsActivity: a value from
     * loginresult.a() of exactly 14 characters loses its first three, and the 11 left are saved as
     * the stored phone before completeLogin runs. An empty value or any other length goes to
     * requestPhoneInfo, and the error overload goes to handleNetworkError.
     */
    @Override
    public void a(com.qihoo360.accounts.a.a.c.a.k loginresult) {
        String phoneNumber = loginresult.a();
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 14){
            phoneNumber = phoneNumber.substring(3, phoneNumber.length());
            SharedPrefs.saveShouzhuPhone(phoneNumber);
            activity.completeLogin();
        }else {
            activity.requestPhoneInfo();
        }
    }

    @Override
    public void a(int type, int errno, String msg, com.qihoo360.accounts.a.a.c.a.k loginresult) {
        activity.handleNetworkError();
    }

}
