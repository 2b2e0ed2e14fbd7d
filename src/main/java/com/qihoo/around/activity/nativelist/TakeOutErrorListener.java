/*
 * Handles a failed take-out list request by logging the Volley message and switching the footer to
 * the error page.
 */
package com.qihoo.around.activity.nativelist;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo.haosou.msearchpublic.util.Logger;

class TakeOutErrorListener implements Response.ErrorListener {

    final TakeOutListActivity activity;

    TakeOutErrorListener(TakeOutListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.logTagged("Promotion", (new StringBuilder("requestData error!!! ")).append(error.getMessage()).toString());
        activity.showErrorFooter();
        // loadData advanced pageIndex after building the URL, so stepping it back makes the next
        // load ask for the failed page again. For example, if page 3 fails, pageIndex goes from 4
        // back to 3.
        activity.hasMore = false;
        activity.pageIndex--;
    }
}
