/*
 * Receives Volley errors for the around-activity request and does nothing with them, so a failure
 * shows no hint and posts no event.
 */
package com.qihoo.around.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AroundErrorListener implements Response.ErrorListener {

    final AroundActivity activity;

    AroundErrorListener(AroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }

}
