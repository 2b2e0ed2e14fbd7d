/*
 * Parses the share service's JSON reply. On success it keeps data.url in manager.url when that
 * value starts with "http". A non-zero errno calls onComplete and shows errmsg as a toast. The
 * finally block then calls onStart in every case.
 */
package com.qihoo.around.dispatch;

import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;

import com.qihoo.around.sharecore.aidl.OnShareCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ShareUrlResponseListener implements Response.Listener{
    final ShareManager manager;
    final OnShareCallback callback;

    ShareUrlResponseListener(ShareManager manager, OnShareCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
    	// StringRequest delivers the body as a String, which the cast relies on.
    	this.parseResponse((String)response);
    }
    
    public void parseResponse(String response){
        try {
        	JSONObject jo = new JSONObject(response);
        	// After the error toast, parsing still goes on to read data.url.
        	if (jo.getInt("errno") != 0) {
        		callback.onComplete();
        		Toast.makeText(manager.context, jo.getString("errmsg"), Toast.LENGTH_LONG).show();
        	}
        	jo = jo.getJSONObject("data");
        	String url = jo.getString("url");
        	// Only values beginning with "http" (so also "https") replace manager.url.
        	if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
        		manager.url = url;
			}
        } catch (JSONException e) {
        	e.printStackTrace();
        }  catch (RemoteException e) {
        	e.printStackTrace();
        } finally {
        	// Runs whether parsing succeeded or threw, so onStart follows every response.
        	try {
				callback.onStart();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
        }
    }
}
