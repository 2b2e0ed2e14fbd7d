/*
 * Volley error handler for the home page card request. It logs the error, shows a long
 * network-invalid toast, hides the loading view if it is showing, and falls back to cached cards.
 */
package com.qihoo.around.fragment;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo.around.R;
import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.haosou.msearchpublic.util.Logger;

class HomeErrorListener implements Response.ErrorListener {

    final TabHomePageFragment fragment;

    HomeErrorListener(TabHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.log("around_tag", "round error:" + volleyError);
        ToastUtils.showToastWithDuration(fragment.context, fragment.context.getString(R.string.network_is_invalid), Toast.LENGTH_LONG);
        if (fragment.loadingView.getVisibility() == View.VISIBLE) {
            fragment.loadingView.setVisibility(View.GONE);
        }
        fragment.loadCardsFromCache();
        // Marks the home data as needing a refresh; HomeResponseListener clears this flag on any
        // response, empty or not.
        fragment.needRefresh = true;
    }
}
