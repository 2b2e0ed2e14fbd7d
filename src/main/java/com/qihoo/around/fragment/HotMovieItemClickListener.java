/*
 * Opens the detail page of a tapped hot movie. It builds the detail URL from the movie's id, adds
 * stat parameters with a fixed keyword, and posts the resulting URL as a ConfigData on the default
 * event bus.
 */
package com.qihoo.around.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.around._public.events.WebViewBridge.ConfigData;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class HotMovieItemClickListener implements AdapterView.OnItemClickListener {

    final HotMovieFragment fragment;

    HotMovieItemClickListener(HotMovieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until movie data has loaded with at least one item.
        if (fragment.movieData == null
            || fragment.movieData.getData() == null
            || fragment.movieData.getData().size() <= 0) {
            return;
        }
        // The list position indexes movieData directly, so the adapter rows must match the data
        // order one to one.
        String url = ShenbianUrls.getMovieDetailUrl(fragment.movieData.getData().get(position).getId());
        String keyword = null;
        // The keyword is a fixed phrase URL-encoded as UTF-8; if encoding throws, keyword stays
        // null and is passed on as null.
        try {
            keyword = URLEncoder.encode("热映电影", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.logMessage(e.toString());
        }
        String mUrl = PushHelper.appendStatParams(fragment.getActivity(), url, keyword, "");
        // No event is posted when appendStatParams returns null.
        if (mUrl != null) {
            QEventBus.getEventBus().post(new ConfigData(mUrl, false, null, false));
        }
    }
}
