/*
 * Adds one page of Gson-parsed DefaultListBean results to SearchResultActivity's poiList. It sets
 * firstLoad, which serves as the more-pages flag, by comparing the held count with totalcount.
 */
package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.haosou.msearchpublic.util.Logger;

class SearchResponseListener implements Response.Listener {

    final SearchResultActivity activity;

    SearchResponseListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                Gson gson = new Gson();
                DefaultListBean defaultlistbean = gson.fromJson(response, new DefaultListTypeToken(this).getType());
                // A null bean changes nothing: no rows, footer or flag update.
                if (defaultlistbean != null) {
                    // A null poi list makes addAll throw, which the catch below handles.
                    activity.poiList.addAll(defaultlistbean.getPoi());
                    // Example: 30 held against totalcount 30 stops paging; 30 of 50 leaves
                    // firstLoad true.
                    if (activity.poiList.size() >= defaultlistbean.getTotalcount()) {
                        activity.firstLoad = false;
                        if (activity.poiList.size() == 0) {
                            activity.showLoadingFooter();
                        } else {
                            activity.hideFooter();
                        }
                    } else {
                        activity.firstLoad = true;
                    }
                    activity.resultAdapter.setPois(activity.poiList);
                    // With more pages to come, the footer is hidden until a scroll shows it again.
                    if (activity.firstLoad) {
                        activity.hideFooter();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                if (activity.poiList.size() == 0) {
                    activity.showLoadingFooter();
                } else {
                    activity.hideFooter();
                }
            }
        } else {
            // An empty reply with rows already shown leaves the footer as it is.
            Logger.logTagged("Promotion data", "requestData error!!! empty response");
            if (activity.poiList.size() == 0) {
                activity.showLoadingFooter();
            }
        }
    }
}
