/*
 * Opens the POI detail page for a merchant row. ShenbianUrls.getPoiDetailUrl builds the address
 * from the item's title, statistics parameters are appended, and the result is posted as a
 * WebViewBridge.ConfigData event on QEventBus.
 */
package com.qihoo.around.adapter2;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.view.card2.FilterItem;

class PromotionItemClickListener implements View.OnClickListener {

    final AroundListAdapter adapter;

    final FilterItem item;

    PromotionItemClickListener(AroundListAdapter adapter, FilterItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String itemUrl = ShenbianUrls.getPoiDetailUrl(item.title);
        String url;
        // When adapter.isGroupon is set, the click is tagged groupon_list/item_title; otherwise it
        // is tagged home_tab/promotion.
        if (adapter.isGroupon) {
            url = PushHelper.appendStatParams(adapter.context, itemUrl, "groupon_list", "item_title");
        } else {
            url = PushHelper.appendStatParams(adapter.context, itemUrl, "home_tab", "promotion");
        }
        // Nothing is posted when the resulting URL is null or empty.
        if (!TextUtils.isEmpty(url)) {
            QEventBus.getEventBus().post(
                    new WebViewBridge.ConfigData(url, false, null, false));
        }
    }
}
