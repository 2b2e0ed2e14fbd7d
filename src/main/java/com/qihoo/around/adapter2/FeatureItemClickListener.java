/*
 * Opens the web page of one feature card item when it is tapped. It logs the item's URL, appends
 * statistics parameters tagged home_tab/feature using the adapter's context, and posts a
 * WebViewBridge.ConfigData event on the shared QEventBus.
 */
package com.qihoo.around.adapter2;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around.view.card2.FeatureItem;
import com.qihoo.haosou.msearchpublic.util.Logger;

class FeatureItemClickListener implements View.OnClickListener {

    final AroundListAdapter adapter;

    final FeatureItem item;

    FeatureItemClickListener(AroundListAdapter adapter, FeatureItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * 跳转到卡片详情
     */
    @Override
    public void onClick(View view) {
        // The URL is logged before the empty check, so taps on items without a URL still leave a
        // log line.
        Logger.log("mFeatureItem.getUrl():  " + item.getUrl());
        if (!TextUtils.isEmpty(item.getUrl())) {
            String url = item.getUrl();
            String url2 = PushHelper.appendStatParams(adapter.context, url, "home_tab", "feature");
            QEventBus.getEventBus().post(
                    new WebViewBridge.ConfigData(url2, false, null, false));
        }
    }
}
