/*
 * Error callback for the push-arrived request that PushArrivedTask builds. It logs the failure
 * message and takes no other action. It keeps the task that issued the request in a field.
 */
package com.qihoo.around._public.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo.haosou.msearchpublic.util.Logger;

class PushArrivedErrorListener implements Response.ErrorListener {
    final PushArrivedTask task;

    PushArrivedErrorListener(PushArrivedTask arrivedTask) {
        task = arrivedTask;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log("===========send push arrived error:" + error.getMessage());
    }
}
