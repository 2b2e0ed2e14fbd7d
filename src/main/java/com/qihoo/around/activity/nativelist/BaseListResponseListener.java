/*
 * Merges one page of JSON results into BaseListActivity's poiList, parsed with Gson as
 * DefaultListBean. It then sets hasMore and the footer state by comparing the running count with
 * the server's total.
 */
package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.haosou.msearchpublic.util.Logger;

class BaseListResponseListener implements Response.Listener {

    final BaseListActivity activity;

    BaseListResponseListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            Logger.logTagged("Promotion data", "requestData error!!! empty response");
            // An empty reply changes the footer only when nothing has loaded yet; otherwise the
            // current rows and footer stay.
            if (activity.poiList.size() == 0) {
                activity.showWaitingFooter();
            }
        } else {
            try {
                Gson gson = new Gson();
                DefaultListBean defaultlistbean = gson.fromJson(response, new BaseListTypeToken(this).getType());
                if (defaultlistbean != null && defaultlistbean.getPoi() != null) {
                    activity.poiList.addAll(defaultlistbean.getPoi());
                    // Example: 20 rows held with totalcount 20 ends paging; 20 of 45 keeps hasMore
                    // true for the next scroll.
                    if (activity.poiList.size() >= defaultlistbean.getTotalcount()) {
                        activity.hasMore = false;
                        if (activity.poiList.size() == 0) {
                            activity.showWaitingFooter();
                        } else {
                            activity.removeFooter();
                        }
                    } else {
                        activity.hasMore = true;
                    }
                    activity.adapter.setPois(activity.poiList);
                    // Removes the footer unless paging is over with no rows, which is the only
                    // case left showing the waiting footer.
                    if (activity.hasMore || activity.poiList.size() > 0) {
                        activity.removeFooter();
                    }
                } else {
                    // A null bean or null poi list shows the waiting footer without touching
                    // poiList.
                    activity.showWaitingFooter();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                if (activity.poiList.size() == 0) {
                    activity.showWaitingFooter();
                } else {
                    activity.removeFooter();
                }
            }
        }
    }
}
