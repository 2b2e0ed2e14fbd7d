/*
 * Handles PromotionListActivity's string reply. An empty reply shows the empty page when on page
 * 1; otherwise the activity parses the reply. In both cases syncing is cleared and the footer is
 * hidden.
 */
package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;

class PromotionResponseListener implements Response.Listener {

    final PromotionListActivity activity;

    PromotionResponseListener(PromotionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            if (activity.page == 1) {
                activity.waitingPage.showEmpty();
            }
            // syncing is static, so every PromotionListActivity instance shares it.
            PromotionListActivity.syncing = false;
            activity.footerLoading.setVisibility(View.GONE);
            activity.footerView.setVisibility(View.GONE);
        } else {

            if (!TextUtils.isEmpty(response)) {
                activity.handleResponse(response);
                PromotionListActivity.syncing = false;
            }
            // The footer spinner and footer view are hidden after every non-empty reply as well.
            activity.footerLoading.setVisibility(View.GONE);
            activity.footerView.setVisibility(View.GONE);
        }
    }
}
