package com.qihoo.around.usercenter;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.gson.SmsVerifyBeanBase;

/**
 * Subclassing keeps SmsVerifyBeanBase as the type argument, so Gson can read it at runtime.
 */
class BindPhoneTypeToken extends TypeToken<SmsVerifyBeanBase>{
    final BindPhoneNumberActivity activity;

    BindPhoneTypeToken(BindPhoneNumberActivity activity) {
        this.activity = activity;
    }
}
