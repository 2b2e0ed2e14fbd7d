/*
 * Volley error handler for the around movie fragment: it stops loading, then shows a failure
 * suited to whichever tab is current.
 */
package com.qihoo.around.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MovieErrorListener implements Response.ErrorListener {

    final AroundMovieFragment fragment;

    MovieErrorListener(AroundMovieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.waitingPage.hideLoading();
        fragment.loading = false;
        // Tab 1 checks movieItems and tab 2 checks couponItems; any other tab only gets the
        // loading reset.
        if (fragment.currentTab == 1) {
            // Fewer than 5 items, for example 3, turns the whole waiting page into a failure. With
            // 5 or more, for example 12, the list stays and loadingPage is swapped for
            // failurePage.
            if (fragment.movieItems.size() < 5) {
                fragment.waitingPage.showFailure();
            } else {
                fragment.loadingPage.setVisibility(View.GONE);
                fragment.failurePage.setVisibility(View.VISIBLE);
            }
        } else if (fragment.currentTab == 2) {
            if (fragment.couponItems.size() < 5) {
                fragment.waitingPage.showFailure();
            } else {
                fragment.loadingPage.setVisibility(View.GONE);
                fragment.failurePage.setVisibility(View.VISIBLE);
            }

        }
    }
}
