/*
 * Turns a string network response into the favorites list of a FavoriteActivity. It first shows
 * the activity's empty state, then parses the JSON with Gson. It shows a failure toast when
 * parsing fails or success() is false. Otherwise it hands the entries to the activity to split and
 * redraw.
 */
package com.qihoo.around.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.qihoo.around.R;
import com.qihoo.around.bean.FavoriteBean;

import java.util.List;

class FavoriteListResponseListener implements Response.Listener {
    final FavoriteActivity activity;

    FavoriteListResponseListener(final FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response){
        activity.showEmptyList();
        Gson gson = new Gson();
        FavoriteBean bean = null;
        try {
            bean = gson.fromJson(response, FavoriteBean.class);
        } catch (Exception e) {
        }
        if (bean == null || !bean.success()) {
            activity.showToast(activity.getString(R.string.get_favorite_list_fail));
            return;
        }

        List<FavoriteBean.Favorite> list = bean.getData();
        // An empty or missing data list leaves the empty state in place and shows no toast.
        if (list == null || list.isEmpty()) {
            return;
        }

        activity.splitFavorites(list);
        activity.updateList(activity.showCoupons, activity.editing);
    }
}
