/*
 * Success callback for the report sent by PushHelper.reportFunctionCounts. Any successful
 * response, whatever its body, wipes the stored counts, so the next report starts from zero.
 */
package com.qihoo.around._public.network;

import com.android.volley.Response;
import com.qihoo.haosou.msearchpublic.util.Logger;

final class FunctionCountListener implements Response.Listener {
    @Override
    public void onResponse(Object response) {
        handleCountResponse((String) response);
    }

    public void handleCountResponse(String response) {
        Logger.log("==========function count clear");
        PushHelper.clearFunctionCounts();
    }
}
