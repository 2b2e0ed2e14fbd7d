/*
 * Gives Gson the CityBean type to decode a city into, and holds the activity that created it.
 */
package com.qihoo.around.activity;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.citychoose.CityBean;

class CityBeanTypeToken extends TypeToken<CityBean> {

    final PlaceSearchActivity activity;

    CityBeanTypeToken(PlaceSearchActivity activity) {
        this.activity = activity;
    }
}
