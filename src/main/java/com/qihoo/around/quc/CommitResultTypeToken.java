/*
 * Subclasses Gson's TypeToken so the SmsVerifyBeanBase type survives to runtime for parsing,
 * keeping the BindPhoneNumberActivity it was built with.
 */
package com.qihoo.around.quc;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.gson.SmsVerifyBeanBase;

class CommitResultTypeToken extends TypeToken<SmsVerifyBeanBase>{
    final BindPhoneNumberActivity activity;

    CommitResultTypeToken(BindPhoneNumberActivity activity) {
        this.activity = activity;
    }
}
