package com.qihoo.around.activity.nativelist;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failed page request of the business list: the page is taken back and the retry footer shown.
 */
class BusinessErrorListener implements Response.ErrorListener {

    final BusinessListActivity activity;

    BusinessErrorListener(BusinessListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.pageNo--;
        activity.loadState = 2;
        activity.showRetryFooter();
    }
}
