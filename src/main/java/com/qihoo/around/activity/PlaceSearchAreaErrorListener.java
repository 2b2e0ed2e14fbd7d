/*
 * Handles any Volley failure of the area request by posting a HintEvent with the place_search_net
 * text. It leaves netErrorShown and the area items unchanged.
 */
package com.qihoo.around.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;

class PlaceSearchAreaErrorListener implements Response.ErrorListener {

    final PlaceSearchActivity activity;

    PlaceSearchAreaErrorListener(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        QEventBus.getEventBus().post(new PlaceSearchActivity.HintEvent(activity.getResString(R.string.place_search_net)));
    }
}
