/*
 * Click handler for a coupon item: it opens the item's link by posting a WebViewBridge.ConfigData
 * event on the shared QEventBus, preferring native_url over h5_url and recording a HomeCoupon
 * statistic before each post.
 */
package com.qihoo.around.view.card;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.bean.card.AroundCardBean;
import com.qihoo.around.util.AppUtil;

class CouponClickListener implements View.OnClickListener {

    final ATuanGouItem item;
    final AroundCardBean.ItemBean bean;

    CouponClickListener(ATuanGouItem item, AroundCardBean.ItemBean bean) {
        this.item = item;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps and a null bean are ignored, and when both URLs are empty nothing is
        // posted or recorded.
        if (!AppUtil.isRapidClick() && bean != null) {
            if (!TextUtils.isEmpty(bean.native_url)) {
                PushHelper.recordEvent(PushHelper.StatEvent.HomeCoupon);
                QEventBus.getEventBus().post(
                        new WebViewBridge.ConfigData(bean.native_url, false, null, false));
            } else if (!TextUtils.isEmpty(bean.h5_url)) {
                PushHelper.recordEvent(PushHelper.StatEvent.HomeCoupon);
                QEventBus.getEventBus().post(
                        new WebViewBridge.ConfigData(bean.h5_url, false, null, false));
            }
        }
    }
}
