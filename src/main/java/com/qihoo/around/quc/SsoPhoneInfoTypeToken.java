/*
 * Subclasses Gson's TypeToken so the SmsVerifyBean type is kept at runtime, holding the
 * SsoUCHandler it was built for.
 */
package com.qihoo.around.quc;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.gson.SmsVerifyBean;

class SsoPhoneInfoTypeToken extends TypeToken<SmsVerifyBean>{
    final SsoUCActivity.SsoUCHandler owner;
    SsoPhoneInfoTypeToken(SsoUCActivity.SsoUCHandler outer) {
        this.owner = outer;
    }
}
