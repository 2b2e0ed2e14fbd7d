/*
 * Gives Gson the ResidenceAroundMeBean type to decode nearby-residence responses, and keeps a
 * reference to the nearby response listener that creates it.
 */
package com.qihoo.around.activity;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.gson.ResidenceAroundMeBean;

class NearbyResidenceTypeToken extends TypeToken<ResidenceAroundMeBean> {
    final PlaceSearchNearbyResponseListener listener;

    NearbyResidenceTypeToken(PlaceSearchNearbyResponseListener listener) {
        this.listener = listener;
    }

}
