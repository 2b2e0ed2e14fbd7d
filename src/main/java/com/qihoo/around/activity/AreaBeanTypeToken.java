/*
 * Gives Gson the AreaBean type to decode area search responses into, and keeps a reference to the
 * listener that creates it.
 */
package com.qihoo.around.activity;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.gson.AreaBean;

class AreaBeanTypeToken extends TypeToken<AreaBean> {
    final PlaceSearchAreaResponseListener listener;
    AreaBeanTypeToken(PlaceSearchAreaResponseListener listener) {
        this.listener = listener;
    }
}
