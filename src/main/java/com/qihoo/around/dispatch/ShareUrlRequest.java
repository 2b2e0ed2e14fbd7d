/*
 * POST-style string request that sends a fixed source tag with a token and a picture path as form
 * fields to the given endpoint.
 */
package com.qihoo.around.dispatch;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class ShareUrlRequest extends StringRequest {
	final ShareManager manager;
	final String token;
	final String url;
	
	ShareUrlRequest(ShareManager manager, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String token, String picPath) {
		super(method, url, listener, errorListener);
		this.manager = manager;
		this.token = token;
		// The url field holds picPath, not the request URL given to super; getParams sends it as
		// "url".
		this.url = picPath;
	}

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley builds the request's form body from this map; "src" is always "mso".
        Map<String, String> params = new HashMap<String, String>();
        params.put("src", "mso");
        params.put("token", token);
        params.put("url", url);
        return params;
    }
}
