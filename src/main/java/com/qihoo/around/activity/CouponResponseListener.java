/*
 * Parses a coupon page response from JSON with Gson, appends the coupons to the activity's list
 * and then, whatever the outcome, hides the waiting page, removes the footer and clears the
 * loading flag.
 */
package com.qihoo.around.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.qihoo.around.bean.gson.CouponBean;

import java.util.List;

class CouponResponseListener implements Response.Listener {
    final CouponsActivity activity;

    CouponResponseListener(CouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // Volley hands the body as Object; it is cast to String, so this listener expects a string
        // request.
        parseCoupons((String) response);
    }

    public void parseCoupons(String jsonString) {
        Gson gson = new Gson();
        CouponBean couponBean = null;
        // A parse failure is swallowed and leaves couponBean null, which skips straight to the
        // cleanup below.
        try {
            couponBean = gson.fromJson(jsonString, CouponBean.class);
        } catch (Exception e) {
        }
        if (couponBean != null) {
            switch (couponBean.getErrno()) {
                case 0:
                    List<CouponBean.Data> list = couponBean.getData();
                    // A null or empty data list clears hasMore, marking that no further pages
                    // remain.
                    if (list == null || list.size() == 0) {
                        if (list == null || list.size() == 0 || list.size() >= 10) {
                            activity.hasMore = false;
                        }
                        break;
                    } else {
                        for (CouponBean.Data data : list) {
                            // Null entries are skipped, so no null is added here.
                            if (data != null) {
                                activity.coupons.add(data);
                            }
                        }
                        activity.adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    // Any nonzero errno shows the server's errmsg as a toast and adds nothing.
                    Toast.makeText(activity.context, couponBean.getErrmsg(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        activity.waitingPage.hide();
        if (activity.couponsListView.getFooterViewsCount() > 0) {
            activity.couponsListView.removeFooterView(activity.footerView);
        }
        activity.loading = false;
    }
}
