package com.qihoo.around.quc;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.gson.SmsVerifyBean;

/**
 * Subclassing keeps SmsVerifyBean as the type argument for Gson at runtime.
 */
class PhoneInfoTypeToken extends TypeToken<SmsVerifyBean>
{
    final ShowAccountsActivity.ShowAccountsHandler owner;

    PhoneInfoTypeToken(ShowAccountsActivity.ShowAccountsHandler outer){
        owner = outer;
    }
}
