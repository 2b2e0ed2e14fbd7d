/*
 * Handles the share response by logging a fixed success message; the response is cast to String
 * but not otherwise read.
 */
package com.qihoo.around.activity;

import com.android.volley.Response;
import com.qihoo.haosou.msearchpublic.util.Logger;

class WeixinShareResponseListener implements Response.Listener
{
    final ShakeActivity activity;

    WeixinShareResponseListener(ShakeActivity activity)
    {
        this.activity = activity;
    }

    public void onResponse(Object response)
    {
        logShareSuccess((String)response);
    }

    public void logShareSuccess(String response)
    {
        Logger.log("weixin share successful");
    }
}
