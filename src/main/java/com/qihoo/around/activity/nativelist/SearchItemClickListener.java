/*
 * Opens a tapped search result's detail page by posting WebViewBridge.ConfigData on QEventBus. The
 * URL is built from the item's pguid, with stat parameters carrying encodedKeyword.
 */
package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.config.ShenbianUrls;

class SearchItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SearchResultActivity activity;

    SearchItemClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Footer rows sit at positions from poiList.size() up and carry no item, so they are
        // ignored.
        if (position < activity.poiList.size()) {
            String detailUrl = ShenbianUrls.getPoiDetailUrl(activity.poiList.get(position).getPguid());
            String statUrl = PushHelper.appendStatParams(activity, detailUrl, activity.encodedKeyword, "");
            // The check is on detailUrl; the event carries statUrl.
            if (!TextUtils.isEmpty(detailUrl)) {
                WebViewBridge.ConfigData configData = new WebViewBridge.ConfigData(statUrl, true, null, false);
                QEventBus.getEventBus().post(configData);
            }
        }
    }
}
