/*
 * Passes a shake request's Volley response to the activity's onServerResponse after casting it to
 * String, so it expects a string body.
 */
package com.qihoo.around.activity;

import com.android.volley.Response;

class ShakeResponseListener implements Response.Listener
{
    final ShakeActivity activity;

    ShakeResponseListener(ShakeActivity activity)
    {
        this.activity = activity;
    }

    public void onResponse(Object response)
    {
        handleResponse((String)response);
    }

    public void handleResponse(String shakeResponse)
    {
        activity.onServerResponse(shakeResponse);
    }
}
