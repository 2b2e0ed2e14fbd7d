/*
 * Handles a click on an AShengHuoItem3 card by posting a WebViewBridge.ConfigData built from the
 * AroundCardBean.ItemBean at index 1 of the list, which must hold at least two elements. Here the
 * rapid-click check runs before the null check on that element.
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

class ShengHuoItem3ClickListener implements View.OnClickListener{
    final AShengHuoItem3 item;
    final List list;
    ShengHuoItem3ClickListener(AShengHuoItem3 item,List list){
        this.item = item;
        this.list = list;
    }
    @Override
    public void onClick(View v) {
        if (AppUtil.isRapidClick())
            return;
        if (list.get(1) == null){
            return;
        }
        String url = ((AroundCardBean.ItemBean)list.get(1)).h5_url;
        String native_url = ((AroundCardBean.ItemBean)list.get(1)).native_url;
        // A non-empty pid turns the web URL into the one built by the item's buildImageUrl and
        // blanks native_url; otherwise native_url is preferred when set. Only the native branch
        // records the HomeZhaiShenghuo event.
        if(!TextUtils.isEmpty(((AroundCardBean.ItemBean)list.get(1)).pid)){
            url = item.buildImageUrl(url,((AroundCardBean.ItemBean)list.get(1)).pid);
            native_url = "";
        }
        if (!TextUtils.isEmpty(native_url)){
            PushHelper.recordEvent(PushHelper.StatEvent.HomeZhaiShenghuo);
            QEventBus.getEventBus().post(new WebViewBridge.ConfigData(native_url, false, null, false));
        } else if (!TextUtils.isEmpty(url)){
            QEventBus.getEventBus().post(new WebViewBridge.ConfigData(url, false, null, false));
        }
    }
}
