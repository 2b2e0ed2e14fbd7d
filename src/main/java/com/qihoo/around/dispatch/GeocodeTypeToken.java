/*
 * Gson type token for OppositeGeographyBean, which ReverseGeocodeListener uses to parse the
 * reverse-geocode JSON into that bean.
 */
package com.qihoo.around.dispatch;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.gson.OppositeGeographyBean;

class GeocodeTypeToken extends TypeToken<OppositeGeographyBean> {
    final ReverseGeocodeListener listener;

    GeocodeTypeToken(ReverseGeocodeListener reverseGeocodeListener) {
        this.listener = reverseGeocodeListener;
    }
}
