/*
 * Captures DefaultListBean as a Gson type token for BaseListResponseListener; the stored listener
 * is not used by getType.
 */
package com.qihoo.around.activity.nativelist;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.DefaultListBean;

class BaseListTypeToken extends TypeToken<DefaultListBean> {

    final BaseListResponseListener listener;

    BaseListTypeToken(BaseListResponseListener listener) {
        this.listener = listener;
    }
}
