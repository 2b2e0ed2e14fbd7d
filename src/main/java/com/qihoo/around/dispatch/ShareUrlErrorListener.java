/*
 * Volley error callback for the share-URL request: any request error only triggers the remote
 * callback's onStart, leaving manager.url untouched.
 */
package com.qihoo.around.dispatch;

import android.os.RemoteException;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.qihoo.around.sharecore.aidl.OnShareCallback;

class ShareUrlErrorListener implements Response.ErrorListener {
    final ShareManager manager;
    final OnShareCallback callback;

    ShareUrlErrorListener(ShareManager manager, OnShareCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
			callback.onStart();
		} catch (RemoteException e) {
			// A failed binder call is printed and swallowed.
			e.printStackTrace();
		}
    }
}
