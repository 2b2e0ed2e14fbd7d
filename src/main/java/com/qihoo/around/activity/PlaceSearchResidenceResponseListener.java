/*
 * Decodes the residence-around-me response into the activity's aroundMeBean, appends one
 * ResidentAroundMeBean per poi to aroundItems and posts a ZoomEvent once the items are added. An
 * empty or failed response posts nothing, and failures are only logged.
 */
package com.qihoo.around.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.bean.gson.ResidenceAroundMeBean;
import com.qihoo.around.bean.historyandrelative.ResidentAroundMeBean;
import com.qihoo.around.event.EventMessages;
import com.qihoo.haosou.msearchpublic.util.Logger;

class PlaceSearchResidenceResponseListener implements Response.Listener<String> {

    final PlaceSearchActivity activity;
    Gson gson;

    PlaceSearchResidenceResponseListener(PlaceSearchActivity activity) {
        this.activity = activity;
        gson = new Gson();
    }

    @Override
    public void onResponse(String response) {
        handleResidenceResponse(response);
    }

    public void handleResidenceResponse(String response) {
        if (response != null) {
            activity.netErrorShown = false;
            Logger.log("ResidenceAroundMeBean", response);
            try {
                activity.aroundMeBean = gson.fromJson(response, new ResidenceAroundMeTypeToken(this).getType());
                if (activity.aroundMeBean == null || activity.aroundMeBean.getPoi() == null || activity.aroundMeBean.getPoi().isEmpty()) {
                    // The early return skips the ZoomEvent, so subscribers only hear about
                    // responses that carried points.
                    return;
                }

                // These are the ResidentAroundMeBean items that BaseItemDistanceComparator casts
                // to, so they can be sorted by distance.
                ResidentAroundMeBean tempAroundMeBean;
                for (ResidenceAroundMeBean.Poi poi : activity.aroundMeBean.getPoi()) {
                    tempAroundMeBean = new ResidentAroundMeBean(poi);
                    // Items are appended to the existing aroundItems, which must be non-null. The
                    // list is not replaced, so repeated responses add up.
                    activity.aroundItems.add(tempAroundMeBean);
                }

                QEventBus.getEventBus().post(new EventMessages.ZoomEvent());
                Logger.log("ResidenceAroundMeBean", activity.aroundMeBean.toString());
            } catch (Exception e) {
                // Logs the exception text. aroundMeBean may already hold the decoded value when a
                // later step fails.
                Logger.log(e.toString());
            }
        }
    }
}
