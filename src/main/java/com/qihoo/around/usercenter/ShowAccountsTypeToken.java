package com.qihoo.around.usercenter;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.gson.SmsVerifyBean;

/**
 * Subclassing keeps SmsVerifyBean as the type argument for Gson at runtime.
 */
class ShowAccountsTypeToken extends TypeToken<SmsVerifyBean>
{
    final ShowAccountsActivity.SmsVerifyTask owner;

    ShowAccountsTypeToken(ShowAccountsActivity.SmsVerifyTask outer){
        owner = outer;
    }
}
