package com.qihoo.around.fragment;

import android.text.TextUtils;

import com.android.volley.Response;

class HotMovieResponseListener implements Response.Listener<String> {

    final HotMovieFragment fragment;

    HotMovieResponseListener(HotMovieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String s) {
        handleResult(s);
    }

    public void handleResult(String s) {
        // An empty body shows the failure view and stops; otherwise showMovies renders it.
        if (TextUtils.isEmpty(s)) {
            fragment.waitingPage.hideLoading();
            fragment.waitingPage.showFailure();
            return;
        }
        //加载数据至视图
        if (!TextUtils.isEmpty(s)) {
            fragment.showMovies(s);
        }

    }
}
