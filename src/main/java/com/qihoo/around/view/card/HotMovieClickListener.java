/*
 * Click handler for a hot-movie item, opening its link through a WebViewBridge.ConfigData event on
 * QEventBus and recording a HomeHotMovie statistic before each post.
 */
package com.qihoo.around.view.card;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.bean.card.AroundCardBean;
import com.qihoo.around.util.AppUtil;

class HotMovieClickListener implements View.OnClickListener {

    final ATuanGouItem item;
    final AroundCardBean.ItemBean bean;

    HotMovieClickListener(ATuanGouItem item, AroundCardBean.ItemBean bean) {
        this.item = item;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // isRapidClick drops repeated taps and a null bean is skipped; otherwise a non-empty
        // native_url wins, h5_url is the fallback, and with both empty the click does nothing.
        if (!AppUtil.isRapidClick() && bean != null) {
            if (!TextUtils.isEmpty(bean.native_url)) {
                PushHelper.recordEvent(PushHelper.StatEvent.HomeHotMovie);
                QEventBus.getEventBus().post(
                        new WebViewBridge.ConfigData(bean.native_url, false, null, false));
            } else if (!TextUtils.isEmpty(bean.h5_url)) {
                PushHelper.recordEvent(PushHelper.StatEvent.HomeHotMovie);
                QEventBus.getEventBus().post(
                        new WebViewBridge.ConfigData(bean.h5_url, false, null, false));
            }
        }
    }
}
