/*
 * Retry handler for the hot movie waiting page: each retry sends the movie list request again
 * through requestMovieList.
 */
package com.qihoo.around.fragment;

import com.qihoo.around.view.WaitingPage;

class HotMovieWaitingPageListener implements WaitingPage.WaitingPageListener {

    final HotMovieFragment fragment;

    HotMovieWaitingPageListener(HotMovieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.requestMovieList();
    }
}
