/*
 * Handles a failed page load of BeautyListActivity by logging the error message, showing the error
 * footer and setting hasMore false.
 */
package com.qihoo.around.activity.nativelist;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo.haosou.msearchpublic.util.Logger;

/**
 * Failed page request of BeautyListActivity: error footer, stop paging, take the page back.
 */
class BeautyErrorListener implements Response.ErrorListener {

    final BeautyListActivity activity;

    BeautyErrorListener(BeautyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.logTagged("Beauty", (new StringBuilder("requestData error!!! ")).append(error.getMessage()).toString());
        activity.showErrorFooter();
        activity.hasMore = false;
        // pageIndex drops by one, for example from 3 to 2.
        activity.pageIndex--;
    }
}
