/*
 * Captures SmsVerifyBeanBase as a Gson TypeToken, whose getType() handleSendResult passes to
 * fromJson.
 */
package com.qihoo.around.quc;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.gson.SmsVerifyBeanBase;

class SmsVerifyTypeToken extends TypeToken<SmsVerifyBeanBase> {
    final BindPhoneNumberActivity activity;

    SmsVerifyTypeToken(BindPhoneNumberActivity activity) {
        this.activity = activity;
    }
}
