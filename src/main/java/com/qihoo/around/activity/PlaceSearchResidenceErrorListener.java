/*
 * Handles a failed residence request by posting a HintEvent that carries the place_search_net
 * text. It leaves aroundItems and netErrorShown unchanged.
 */
package com.qihoo.around.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;

class PlaceSearchResidenceErrorListener implements Response.ErrorListener {

    final PlaceSearchActivity activity;

    PlaceSearchResidenceErrorListener(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        QEventBus.getEventBus().post(new PlaceSearchActivity.HintEvent(activity.getResString(R.string.place_search_net)));
    }
}
