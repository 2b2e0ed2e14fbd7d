/*
 * When the hot movie request fails, hides the loading state of the waiting page and shows its
 * failure state; HotMovieWaitingPageListener handles the page's retry callback.
 */
package com.qihoo.around.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HotMovieErrorListener implements Response.ErrorListener {

    final HotMovieFragment fragment;

    HotMovieErrorListener(HotMovieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.waitingPage.hideLoading();
        fragment.waitingPage.showFailure();
    }
}
