/*
 * Volley error callback for the reverse-geocode request: any error sets reverseFailed, so the
 * owning LocationHandler geocodes its next fix again.
 */
package com.qihoo.around.dispatch;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GeocodeErrorListener implements Response.ErrorListener {
    final LocationHandler owner;

    GeocodeErrorListener(LocationHandler locationHandler) {
        this.owner = locationHandler;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        this.owner.reverseFailed = true;
    }
}
