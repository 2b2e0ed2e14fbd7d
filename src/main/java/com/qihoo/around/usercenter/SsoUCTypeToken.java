package com.qihoo.around.usercenter;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.gson.SmsVerifyBean;

/**
 * Subclassing keeps SmsVerifyBean as the type argument for Gson at runtime.
 */
class SsoUCTypeToken extends TypeToken<SmsVerifyBean>{
    final SsoUCActivity.SmsVerifyTask owner;
    SsoUCTypeToken(SsoUCActivity.SmsVerifyTask outer) {
        this.owner = outer;
    }
}
