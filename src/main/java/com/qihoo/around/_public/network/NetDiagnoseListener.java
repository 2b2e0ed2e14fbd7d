/*
 * Success callback for the upload sent by PushHelper.reportNetDiagnose. Any successful response,
 * whatever its body, clears the netDiagnose preferences, so entries already sent are not sent
 * again.
 */
package com.qihoo.around._public.network;

import com.android.volley.Response;
import com.qihoo.haosou.msearchpublic.util.Logger;

final class NetDiagnoseListener implements Response.Listener {
    @Override
    public void onResponse(Object response) {
        handleNetDiagnoseResponse((String) response);
    }

    public void handleNetDiagnoseResponse(String response) {
        Logger.log("==========function count clear");
        PushHelper.clearNetDiagnose();
    }
}
