/*
 * Reads a Volley string response as JSON, takes its numeric "data" field as a timestamp and posts
 * it on QEventBus as a sticky TimedFlagEvent flagged true.
 */
package com.qihoo.around.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.event.EventMessages;

import org.json.JSONObject;

class AroundDataResponseListener implements Response.Listener<String> {

    final AroundActivity activity;

    AroundDataResponseListener(AroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        // A null or empty body is dropped, and no event is posted.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                // optLong gives 0 when "data" is missing or not numeric, so {"data":"x"} still
                // posts an event with timestamp 0.
                long timeStamp = json.optLong("data");

                QEventBus.getEventBus().postSticky(new EventMessages.TimedFlagEvent(true, timeStamp));

            } catch (Exception e) {
                // Malformed JSON ends here, and no event is posted.
                e.printStackTrace();
            }
        }
    }
}
