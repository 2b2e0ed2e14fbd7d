/*
 * Success callback for the push-arrived request that PushArrivedTask builds. It only logs
 * completion and ignores the response body, while keeping the issuing task in a field.
 */
package com.qihoo.around._public.network;

import com.android.volley.Response;
import com.qihoo.haosou.msearchpublic.util.Logger;

class PushArrivedListener implements Response.Listener {
    final PushArrivedTask task;

    PushArrivedListener(PushArrivedTask arrivedTask) {
        task = arrivedTask;
    }

    @Override
    public void onResponse(Object response) {
        handleArrivedResponse((String) response);
    }

    public void handleArrivedResponse(String response) {
        Logger.log("===========send push arrived done.");
    }
}
