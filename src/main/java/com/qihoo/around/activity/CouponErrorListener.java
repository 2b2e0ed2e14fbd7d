/*
 * Handles a failed coupon page request; the page number decides between a full error page and a
 * toast.
 */
package com.qihoo.around.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo.around.R;

class CouponErrorListener implements Response.ErrorListener {
    final CouponsActivity activity;

    CouponErrorListener(CouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Page 1 shows the waiting page's error state; a later page keeps the list, toasts and
        // decrements page, e.g. a failed page 3 leaves 2.
        if (activity.page == 1) {
            activity.waitingPage.showError();
        } else {
            activity.waitingPage.hide();
            Toast.makeText(activity.context, activity.context.getResources().getString(R.string.coupon_net_error), Toast.LENGTH_SHORT).show();
            activity.page--;
        }
        activity.loading = false;
        activity.couponsListView.removeFooterView(activity.footerView);
    }
}
