/*
 * Opens the detail page of one card POI when it is tapped. The POI's detail URL gets statistics
 * parameters tagged home_tab/creCard appended using the adapter's context, and then a
 * WebViewBridge.ConfigData event carrying it is posted on the shared QEventBus.
 */
package com.qihoo.around.adapter2;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around.bean.CreCardBean;

class CreCardItemClickListener implements View.OnClickListener {

    final AroundListAdapter adapter;

    final CreCardBean.CreCardPoi poi;

    CreCardItemClickListener(AroundListAdapter adapter, CreCardBean.CreCardPoi poi) {
        this.adapter = adapter;
        this.poi = poi;
    }

    /**
     * 跳转到卡片详情
     */
    @Override
    public void onClick(View view) {
        // A null or empty detail URL leaves the tap without effect.
        if (!TextUtils.isEmpty(poi.getDetail_url())) {
            String url = poi.getDetail_url();
            String url2 = PushHelper.appendStatParams(adapter.context, url, "home_tab", "creCard");
            QEventBus.getEventBus().post(
                    new WebViewBridge.ConfigData(url2, false, null, false));
        }
    }
}
