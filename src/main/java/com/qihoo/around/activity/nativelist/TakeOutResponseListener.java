/*
 * Parses one page of take-out JSON into TakeOutBean with Gson and appends its data to the
 * activity's items. It then sets hasMore and the footer by comparing the held count with
 * totalcount.
 */
package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.qihoo.around.bean.TakeOutBean;
import com.qihoo.haosou.msearchpublic.util.Logger;

class TakeOutResponseListener implements Response.Listener {

    final TakeOutListActivity activity;

    TakeOutResponseListener(TakeOutListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        // An empty reply shows the empty waiting page only when nothing has loaded; loaded rows
        // keep their footer.
        if (TextUtils.isEmpty(response)) {
            Logger.logTagged("Promotion data", "requestData error!!! empty response");
            if (activity.items.size() == 0) {
                activity.showLoadingFooter();
            }
        } else {
            try {
                Gson gson = new Gson();
                TakeOutBean takeoutbean = gson.fromJson(response, new TakeOutListTypeToken(this).getType());
                // A null bean or null data list throws here, and the catch below handles it.
                activity.items.addAll(takeoutbean.getData());
                activity.adapter.notifyDataSetChanged();
                // Example: 40 held with totalcount 40 ends paging; 20 of 40 keeps hasMore true.
                if (activity.items.size() >= takeoutbean.getTotalcount()) {
                    activity.hasMore = false;
                    if (activity.items.size() == 0) {
                        activity.showLoadingFooter();
                    } else {
                        activity.removeFooter();
                    }
                } else {
                    activity.hasMore = true;
                }
                activity.adapter.setItems(activity.items);
                // The footer is removed after every parsed reply, so the spinner row returns only
                // when a scroll calls updateFooter. An empty list gets the empty page back just
                // below.
                activity.removeFooter();
                if (activity.items.size() == 0) {
                    activity.showLoadingFooter();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                if (activity.items.size() == 0) {
                    activity.showLoadingFooter();
                } else {
                    activity.removeFooter();
                }
            }
        }
    }
}
