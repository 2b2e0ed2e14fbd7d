/*
 * Retry handler for the around movie waiting page: each retry calls loadData on the fragment so
 * the request is sent again.
 */
package com.qihoo.around.fragment;

import com.qihoo.around.view.WaitingPage;

class MovieWaitingPageListener implements WaitingPage.WaitingPageListener {

    final AroundMovieFragment fragment;

    MovieWaitingPageListener(AroundMovieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadData();
    }
}
