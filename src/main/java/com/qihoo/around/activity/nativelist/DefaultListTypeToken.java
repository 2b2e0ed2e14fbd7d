/*
 * Captures DefaultListBean as a Gson type token for SearchResponseListener; the stored listener is
 * not used by getType.
 */
package com.qihoo.around.activity.nativelist;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.DefaultListBean;

class DefaultListTypeToken extends TypeToken<DefaultListBean> {

    final SearchResponseListener listener;

    DefaultListTypeToken(SearchResponseListener listener) {
        this.listener = listener;
    }
}
