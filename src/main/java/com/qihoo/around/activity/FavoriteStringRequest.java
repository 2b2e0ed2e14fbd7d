/*
 * Sends a Volley string request for FavoriteActivity whose form parameters come from the activity,
 * with replies going to the listeners given.
 */
package com.qihoo.around.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/** A favourites request whose form parameters are the user's q/t, guid and wid. */
class FavoriteStringRequest extends StringRequest {
    final FavoriteActivity activity;

    FavoriteStringRequest(FavoriteActivity activity, int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley asks for these when it builds a POST or PUT body, so they reflect the activity's
        // state at send time, not at construction.
        return activity.buildCookieParams();
    }
}
