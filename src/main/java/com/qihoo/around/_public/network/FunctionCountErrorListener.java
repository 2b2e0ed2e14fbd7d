/*
 * Error callback for the function-count report; it ignores the failure, so the stored counts are
 * kept.
 */
package com.qihoo.around._public.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class FunctionCountErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
