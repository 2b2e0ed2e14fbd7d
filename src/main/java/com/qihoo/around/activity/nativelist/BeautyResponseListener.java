package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.haosou.msearchpublic.util.Logger;

/**
 * Response of BeautyListActivity.loadData: appends a page of poi to the beauty list (as BaseListResponseListener does for the base list).
 */
class BeautyResponseListener implements Response.Listener {

    final BeautyListActivity activity;

    BeautyResponseListener(BeautyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    /**
     * Appends a page of poi. hasMore goes false once poiList reaches totalcount.
     */
    public void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            Logger.logTagged("Beauty data", "requestData error!!! empty response");
            if (activity.poiList.size() == 0) {
                activity.showWaitingFooter();
            }
        } else {
            try {
                Gson gson = new Gson();
                DefaultListBean defaultlistbean = gson.fromJson(response, DefaultListBean.class);
                // A missing bean or poi list shows the waiting footer even when items are already
                // loaded.
                if (defaultlistbean != null && defaultlistbean.getPoi() != null) {
                    activity.poiList.addAll(defaultlistbean.getPoi());
                    // Example: totalcount 25 with 20 loaded keeps paging; at 25 it stops.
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
                    // setPois only stores the list: the empty filter rebuilds the rows shown.
                    activity.adapter.getFilter().filter("");
                    if (activity.hasMore || activity.poiList.size() > 0) {
                        activity.removeFooter();
                    }
                } else {
                    activity.showWaitingFooter();
                }
            } catch (Exception exception) {
                // A parse failure keeps existing items; only an empty list shows the waiting
                // footer.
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
