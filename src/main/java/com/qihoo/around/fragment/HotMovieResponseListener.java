/*
 * Volley success handler for the hot movie list. An empty body is shown as a failure on the
 * waiting page; any other body goes to showMovies.
 */
package com.qihoo.around.fragment;

import android.text.TextUtils;

import com.android.volley.Response;

class HotMovieResponseListener implements Response.Listener<String> {

    final HotMovieFragment fragment;

    HotMovieResponseListener(HotMovieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        handleResult(response);
    }

    public void handleResult(String response) {
        // TextUtils.isEmpty treats both null and a zero-length body as empty.
        if (TextUtils.isEmpty(response)) {
            fragment.waitingPage.hideLoading();
            fragment.waitingPage.showFailure();
            return;
        }
        //加载数据至视图
        if (!TextUtils.isEmpty(response)) {
            fragment.showMovies(response);
        }

    }
}
