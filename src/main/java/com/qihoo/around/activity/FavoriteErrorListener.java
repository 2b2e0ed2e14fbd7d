package com.qihoo.around.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo.around.R;

/** The favourite list could not be loaded: the list shows its empty state and a toast says so. */
class FavoriteErrorListener implements Response.ErrorListener {
    final FavoriteActivity activity;

    FavoriteErrorListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showEmptyList();
        activity.showToast(activity.getString(R.string.get_favorite_list_fail));
    }
}
