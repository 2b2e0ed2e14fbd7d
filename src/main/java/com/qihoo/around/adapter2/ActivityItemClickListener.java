/*
 * Opens the web page behind one activity card item when it is tapped. It reads the item's URL,
 * appends statistics parameters tagged home_tab/activities using the adapter's context, and posts
 * a WebViewBridge.ConfigData event on the shared QEventBus.
 */
package com.qihoo.around.adapter2;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around.view.card2.ActivityItem;

class ActivityItemClickListener implements View.OnClickListener {

    final AroundListAdapter adapter;

    final ActivityItem item;

    ActivityItemClickListener(AroundListAdapter adapter, ActivityItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * 跳转到卡片详情
     */
    @Override
    public void onClick(View view) {
        // A null or empty URL makes the tap do nothing.
        if (!TextUtils.isEmpty(item.getUrl())) {
            String url = item.getUrl();
            String url2 = PushHelper.appendStatParams(adapter.context, url, "home_tab", "activities");
            QEventBus.getEventBus().post(
                    new WebViewBridge.ConfigData(url2, false, null, false));
        }
    }
}
