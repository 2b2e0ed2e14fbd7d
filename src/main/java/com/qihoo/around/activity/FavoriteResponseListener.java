/*
 * Handles the server's reply to a favourites delete by parsing it as a FavoriteBean. When
 * success() holds, FavoriteActivity drops the checked items; otherwise it shows the delete-failure
 * toast.
 */
package com.qihoo.around.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.qihoo.around.R;
import com.qihoo.around.bean.FavoriteBean;

/** Answer to the delete request: on success the checked items leave both lists. */
class FavoriteResponseListener implements Response.Listener<String> {
    final FavoriteActivity activity;

    FavoriteResponseListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        FavoriteBean bean = null;
        // JSON that cannot be parsed leaves bean null, so it ends in the failure toast.
        try {
            bean = new Gson().fromJson(response, FavoriteBean.class);
        } catch (Exception e) {
        }
        if (bean != null && bean.success()) {
            activity.removeCheckedItems();
        } else {
            activity.showToast(activity.getString(R.string.favorite_delete_fail));
        }
    }
}
