/*
 * Sends one push-arrived report each time it runs. PushHelper.scheduleArrivedReport runs it once
 * from a one-shot Timer. run builds the URL from the push id, action and type, then queues a GET
 * on the shared HttpManager queue with the arrived listeners attached. It returns as soon as the
 * request is queued, and the outcome reaches those listeners later.
 */
package com.qihoo.around._public.network;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.TimerTask;

final class PushArrivedTask extends TimerTask {
    final String id;
    final String action;
    final String type;

    PushArrivedTask(String id, String action, String type) {
        this.id = id;
        this.action = action;
        this.type = type;
    }

    @Override
    public void run() {
        String url = PushHelper.buildArrivedUrl(id, action, type);
        Logger.log("===========send push arrived request url=" + url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new PushArrivedListener(this), new PushArrivedErrorListener(this));
        HttpManager.getInstance().addToRequestQueue(request);
    }
}
