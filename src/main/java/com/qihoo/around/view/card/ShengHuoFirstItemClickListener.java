/*
 * Click handler for the first entry of a life-service card: it reads element 0 of the shared item
 * list, chooses between its native and H5 links, and opens the choice through a
 * WebViewBridge.ConfigData event on QEventBus.
 */
package com.qihoo.around.view.card;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.bean.card.AroundCardBean;
import com.qihoo.around.util.AppUtil;

import java.util.List;

class ShengHuoFirstItemClickListener implements View.OnClickListener {


    final AShengHuoItem3 item;
    final List items;

    ShengHuoFirstItemClickListener(AShengHuoItem3 item, List items) {
        this.item = item;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        // The list must contain index 0; a null element there or a rapid tap ends the click.
        if (!AppUtil.isRapidClick()
                && items.get(0) != null
                && items.get(0) != null) {
            String h5 = ((AroundCardBean.ItemBean) items.get(0)).h5_url;
            String nativeUrl = ((AroundCardBean.ItemBean) items.get(0)).native_url;
            // A non-empty pid turns the H5 link into buildImageUrl(h5, pid) and blanks nativeUrl,
            // so entries with a pid never take the native path.
            if (!TextUtils.isEmpty(((AroundCardBean.ItemBean) items.get(0)).pid)) {
                h5 = item.buildImageUrl(h5, ((AroundCardBean.ItemBean) items.get(0)).pid);
                nativeUrl = "";
            }
            if (!TextUtils.isEmpty(nativeUrl)) {
                // Only the native path records the HomeZhaiShenghuo statistic; the H5 path posts
                // without one.
                PushHelper.recordEvent(PushHelper.StatEvent.HomeZhaiShenghuo);
                QEventBus.getEventBus().post(
                        new WebViewBridge.ConfigData(nativeUrl, false, null, false));
            } else if (!TextUtils.isEmpty(h5)) {
                QEventBus.getEventBus().post(
                        new WebViewBridge.ConfigData(h5, false, null, false));
            }

        }
    }
}
