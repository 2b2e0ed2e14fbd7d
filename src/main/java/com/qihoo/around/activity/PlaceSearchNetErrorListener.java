/*
 * Reports any Volley failure by posting a HintEvent with the place_search_net text on QEventBus.
 * It leaves netErrorShown and the list data unchanged.
 */
package com.qihoo.around.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;

class PlaceSearchNetErrorListener implements Response.ErrorListener {

    final PlaceSearchActivity activity;

    PlaceSearchNetErrorListener(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        QEventBus.getEventBus().post(new PlaceSearchActivity.HintEvent(activity.getResString(R.string.place_search_net)));
    }
}
