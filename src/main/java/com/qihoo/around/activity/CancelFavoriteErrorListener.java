package com.qihoo.around.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo.around.R;

/** The delete request failed: the items stay and a toast says so. */
class CancelFavoriteErrorListener implements Response.ErrorListener {
    final FavoriteActivity activity;

    CancelFavoriteErrorListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showToast(activity.getString(R.string.favorite_delete_fail));
    }
}
