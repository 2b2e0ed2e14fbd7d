/*
 * Volley success handler for the home page card request: a non-empty body is rendered as cards,
 * and an empty one falls back to cached cards.
 */
package com.qihoo.around.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;

class HomeResponseListener implements Response.Listener<String> {

    final TabHomePageFragment fragment;

    HomeResponseListener(TabHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        handleResult(response);
    }

    public void handleResult(String response) {
        // Cleared for every response, including an empty body, whereas HomeErrorListener sets it.
        fragment.needRefresh = false;
        if (!TextUtils.isEmpty(response)) {
            //加载数据至视图
            fragment.renderCards(response);
        } else {
            fragment.loadCardsFromCache();

            // Only the empty-body path hides the loading view here; with a non-empty body the view
            // stays as renderCards leaves it.
            if (fragment.loadingView.getVisibility() == View.VISIBLE) {
                fragment.loadingView.setVisibility(View.GONE);
                return;
            }
        }

    }
}
