/*
 * Gives Gson the ResidenceAroundMeBean type to decode residence responses, and holds the residence
 * response listener that creates it.
 */
package com.qihoo.around.activity;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.gson.ResidenceAroundMeBean;

class ResidenceAroundMeTypeToken extends TypeToken<ResidenceAroundMeBean> {

    final PlaceSearchResidenceResponseListener listener;

    ResidenceAroundMeTypeToken(PlaceSearchResidenceResponseListener listener) {
        this.listener = listener;
    }

}
