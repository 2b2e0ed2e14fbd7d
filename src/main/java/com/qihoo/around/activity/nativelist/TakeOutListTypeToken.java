/*
 * Captures TakeOutBean as a Gson type token for TakeOutResponseListener; the stored listener is
 * not used by getType.
 */
package com.qihoo.around.activity.nativelist;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.TakeOutBean;

class TakeOutListTypeToken extends TypeToken<TakeOutBean> {

    final TakeOutResponseListener listener;

    TakeOutListTypeToken(TakeOutResponseListener listener) {
        this.listener = listener;
    }
}
