/*
 * Turns the area search response into list items. Gson decodes it into an AreaBean, which is
 * wrapped as a ResidenceAroundMeBean and stored on the activity, and each poi then becomes a
 * ResidentSuggessBean in areaItems. Subscribers get an UpdateEvent to refresh, plus a HintEvent
 * when there are no areas. The activity's areasBean, areaItems and netErrorShown fields are shared
 * with the other place search listeners.
 */
package com.qihoo.around.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.bean.gson.AreaBean;
import com.qihoo.around.bean.gson.ResidenceAroundMeBean;
import com.qihoo.around.bean.historyandrelative.ResidentSuggessBean;
import com.qihoo.around.event.EventMessages;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;

class PlaceSearchAreaResponseListener implements Response.Listener<String>{

    final PlaceSearchActivity activity;
    /**
     * One Gson instance is made per listener and reused for every response.
     */
    Gson gson;

    PlaceSearchAreaResponseListener(PlaceSearchActivity activity) {
        this.activity = activity;
        gson = new Gson();
    }

    @Override
    public void onResponse(String response) {
       handleAreaResponse(response);
    }

    public void handleAreaResponse(String response) {
        // A null response changes nothing: no flag change, no hint and no update.
        if (response != null) {
            // Any non-null response counts as network success and clears the flag that the text
            // watcher and the focus touch listener check before they act.
            activity.netErrorShown = false;

            try {
                // The TypeToken subclass carries the AreaBean type to Gson. Malformed JSON makes
                // fromJson throw, which jumps to the catch block.
                AreaBean tempBean = gson.fromJson(response, new AreaBeanTypeToken(this).getType());
                activity.areasBean = new ResidenceAroundMeBean(tempBean);
                // An empty area list posts the hint, but processing goes on, so areaItems becomes
                // empty and UpdateEvent still fires.
                if (activity.areasBean == null || activity.areasBean.isAreasEmpty()) {
                    QEventBus.getEventBus().post(new PlaceSearchActivity.HintEvent(activity.getResString(R.string.place_search_areas_empty)));
                }

                // areaItems is replaced rather than appended to, so each response discards the
                // earlier results.
                activity.areaItems = new ArrayList<>();
                ResidentSuggessBean tempAroundMeBean;
                for (ResidenceAroundMeBean.Poi poi : activity.areasBean.getPoi()) {
                    tempAroundMeBean = new ResidentSuggessBean(poi);
                    activity.areaItems.add(tempAroundMeBean);
                }
                QEventBus.getEventBus().post(new EventMessages.UpdateEvent());

                Logger.log("ResidenceAroundMeBean", activity.areasBean.toString());
            } catch (Exception e) {
                // On failure the exception is printed, areaItems is emptied and subscribers are told.
                e.printStackTrace();
                activity.areaItems = new ArrayList<>();
                QEventBus.getEventBus().post(new PlaceSearchActivity.HintEvent(activity.getResString(R.string.place_search_areas_empty)));
                QEventBus.getEventBus().post(new EventMessages.UpdateEvent());
            }
        }
    }
}
