/*
 * Turns a tap in the movie fragment's list into a web page request on the event bus. It reads the
 * fragment's current tab and item lists, then picks a URL and a title by tab. It URL-encodes the
 * title, adds stat parameters through PushHelper and posts a WebViewBridge.ConfigData.
 */
package com.qihoo.around.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.net.URLEncoder;

/**
 * Opens the tapped item's URL, the cinema's detail. Tab 1 reads movieItems and tab 2 reads
 * couponItems; any other tab leaves the URL null.
 */
class MovieItemClickListener implements AdapterView.OnItemClickListener {
    final AroundMovieFragment fragment;

    MovieItemClickListener(AroundMovieFragment movieFragment) {
        fragment = movieFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String url = null;
        String title = "";
        if (fragment.currentTab == 1) {
            if (fragment.movieItems != null && fragment.movieItems.size() > 0) {
                // A position past the end of the list, such as 3 in a three-item list, returns
                // without posting anything.
                if (position >= fragment.movieItems.size()) {
                    return;
                }

                url = fragment.movieItems.get(position).getUrl();
                title = "附近影院";
            }
        } else if (fragment.currentTab == 2 && fragment.couponItems != null && fragment.couponItems.size() > 0) {
            if (position >= fragment.couponItems.size()) {
                return;
            }
            url = fragment.couponItems.get(position).getUrl();
            title = "团购影院";
        }
        try {
            // If encoding fails, the error is logged and the unencoded title goes on to
            // PushHelper.
            title = URLEncoder.encode(title, "UTF-8");
        } catch (Exception e) {
            Logger.log(e.toString());
        }

        url = PushHelper.appendStatParams(fragment.getActivity(), url, title, "");
        // Nothing is posted when the stat-augmented URL is null or empty.
        if (!TextUtils.isEmpty(url))
            QEventBus.getEventBus().post(new WebViewBridge.ConfigData(url, false, null, false));
    }
}
