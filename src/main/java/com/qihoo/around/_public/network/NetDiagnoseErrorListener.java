/*
 * Error callback for the network-diagnosis upload; it only logs the error message, so the stored
 * entries stay for a later upload.
 */
package com.qihoo.around._public.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo.haosou.msearchpublic.util.Logger;

final class NetDiagnoseErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log(error.getMessage());
    }
}
