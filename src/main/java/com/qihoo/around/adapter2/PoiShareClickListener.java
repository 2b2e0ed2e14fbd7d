/*
 * Opens the detail page of a POI row when tapped. It builds the URL from the POI's pguid, adds
 * stat params from the adapter's context, pageSource and pageTag, and posts the result as
 * ConfigData on the event bus.
 */
package com.qihoo.around.adapter2;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.events.WebViewBridge.ConfigData;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.config.ShenbianUrls;

class PoiShareClickListener implements View.OnClickListener{
    final BeautyListAdapter adapter;
    final DefaultListBean.Poi poi;

    PoiShareClickListener(BeautyListAdapter adapter, DefaultListBean.Poi poi) {
        this.adapter = adapter;
        this.poi = poi;
    }

    @Override
    public void onClick(View v) {
        String destUrl = ShenbianUrls.getPoiDetailUrl(poi.getPguid());
        // An empty detail URL posts nothing.
        if(!TextUtils.isEmpty(destUrl)) {
            String pushUrl = PushHelper.appendStatParams(adapter.context, destUrl,adapter.pageSource, adapter.pageTag);
            QEventBus.getEventBus().post(new ConfigData(pushUrl, true, null, false));
        }
    }
}
