/*
 * Decodes the nearby-residence response into the activity's nearbyBean, turns each poi into a
 * ResidentSuggessBean and shows them in the list through the activity's adapter, filtered with a
 * fixed query. It posts no events, so empty results and errors leave the list as it was.
 */
package com.qihoo.around.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.qihoo.around.bean.gson.ResidenceAroundMeBean;
import com.qihoo.around.bean.historyandrelative.BaseItem;
import com.qihoo.around.bean.historyandrelative.ResidentSuggessBean;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.List;

class PlaceSearchNearbyResponseListener implements Response.Listener<String>{

    final PlaceSearchActivity activity;
    Gson gson;

    PlaceSearchNearbyResponseListener(PlaceSearchActivity activity) {
        this.activity = activity;
        gson = new Gson();
    }

    @Override
    public void onResponse(String response) {
        handleNearbyResponse(response);
    }

    public void handleNearbyResponse(String response) {
        // A null response is ignored.
        if (response != null) {
            Logger.log("ResidenceAroundMeBean", response);
            // Clearing netErrorShown lets the text watcher and the focus touch listener act again.
            activity.netErrorShown = false;
            try {
                // Malformed JSON makes fromJson throw, and the catch block only prints the stack
                // trace.
                activity.nearbyBean = gson.fromJson(response, new NearbyResidenceTypeToken(this).getType());
                // When there is no poi the method returns early, so the adapter keeps its previous
                // items.
                if (activity.nearbyBean == null || activity.nearbyBean.getPoi() == null || activity.nearbyBean.getPoi().isEmpty()) {
                    return;
                }
                List<BaseItem> _tempList = new ArrayList<>();

                for ( ResidenceAroundMeBean.Poi poi :  activity.nearbyBean.getPoi()) {
                    ResidentSuggessBean tempAroundMeBean = new ResidentSuggessBean(poi);
                    _tempList.add(tempAroundMeBean);
                }

                if (!_tempList.isEmpty()) {
                    activity.adapter.setItems(_tempList);
                    // The items are set before the adapter is attached, then the adapter's search
                    // filter runs with the fixed query show_around_search_relative.
                    activity.listView.setAdapter(activity.adapter);
                    activity.adapter.searchFilter().filter("show_around_search_relative");
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
