/*
 * Takes the string from the mask result, saves it as the phone number and shows a masked form.
 */
package com.qihoo.around.activity;

import android.text.TextUtils;

import com.qihoo.around.util.SharedPrefs;

/**
 * 手机号脱敏callback
 *
 */
class PhoneMaskCallback implements com.qihoo360.accounts.a.a.a.e {
    final UserInformActivity activity;

    PhoneMaskCallback(UserInformActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.qihoo360.accounts.a.a.c.a.k maskResult) {
        String tel = maskResult.a();
        // 14位结果去掉前3位得到手机号，保存后以“前3位****后4位”显示
        if (!TextUtils.isEmpty(tel) && tel.length() == 14) {
            tel = tel.substring(3, tel.length());
            SharedPrefs.saveShouzhuPhone(tel);

            tel = tel.substring(0, 3) + "****" + tel.substring(7, 11);
            activity.phoneText.setText(tel);
        }
    }

    @Override
    public void a(int errorCode, int errorType, String errorMessage, com.qihoo360.accounts.a.a.c.a.k maskResult) {
    }
}
