/*
 * Handles a failed SearchResultActivity request by logging the Volley message and showing the
 * error footer.
 */
package com.qihoo.around.activity.nativelist;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo.haosou.msearchpublic.util.Logger;

class SearchErrorListener implements Response.ErrorListener {

    final SearchResultActivity activity;

    SearchErrorListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.logTagged("Promotion", (new StringBuilder("requestData error!!! ")).append(error.getMessage()).toString());
        activity.showErrorFooter();
        // firstLoad gates scroll fetches here; clearing it stops them. pageNumber steps back one,
        // and fetching resumes only after a retry or filter change sets firstLoad again.
        activity.firstLoad = false;
        activity.pageNumber--;
    }
}
