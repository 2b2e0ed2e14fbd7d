/*
 * Volley success handler for the around movie fragment. An empty body shows the waiting page
 * failure and clears loading; any other body goes to parseResponse.
 */
package com.qihoo.around.fragment;

import android.text.TextUtils;

import com.android.volley.Response;

class MovieResponseListener implements Response.Listener<String> {

    final AroundMovieFragment fragment;

    MovieResponseListener(AroundMovieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        handleResult(response);
    }

    public void handleResult(String response) {
        if (TextUtils.isEmpty(response)) {
            fragment.waitingPage.hideLoading();
            fragment.waitingPage.showFailure();
            fragment.loading = false;
            return;
        }
        // This listener does not clear loading on this path.
        if (!TextUtils.isEmpty(response)) {
            //加载数据至视图
            fragment.parseResponse(response);
        }
    }
}
