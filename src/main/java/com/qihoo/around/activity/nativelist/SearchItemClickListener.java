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
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Positions past poiList are footer rows and are ignored.
        if (i < activity.poiList.size()) {
            String s = ShenbianUrls.getPoiDetailUrl(activity.poiList.get(i).getPguid());
            // Stat parameters carry encodedKeyword. The emptiness check tests the raw detail URL,
            // not statUrl.
            String statUrl = PushHelper.appendStatParams(activity, s, activity.encodedKeyword, "");
            if (!TextUtils.isEmpty(s)) {
                WebViewBridge.ConfigData configdata = new WebViewBridge.ConfigData(statUrl, true, null, false);
                QEventBus.getEventBus().post(configdata);
            }
        }
    }
}
