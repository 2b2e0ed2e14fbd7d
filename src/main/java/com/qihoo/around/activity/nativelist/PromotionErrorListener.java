/*
 * Handles a failed PromotionListActivity request: on page 1 the full-page error shows, while on
 * later pages the footer spinner gives way to a hint text.
 */
package com.qihoo.around.activity.nativelist;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PromotionErrorListener implements Response.ErrorListener {

    final PromotionListActivity activity;

    PromotionErrorListener(PromotionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.page == 1) {
            activity.waitingPage.showError();
        } else {
            activity.footerLoading.setVisibility(View.GONE);
            activity.footHintText.setVisibility(View.VISIBLE);
        }
        // The static syncing flag is cleared and endReached set on every failure, whichever page
        // failed.
        PromotionListActivity.syncing = false;
        activity.endReached = true;
    }
}
