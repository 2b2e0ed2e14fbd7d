/*
 * Opens a coupon's page when its row is clicked, by posting a WebViewBridge.ConfigData on
 * QEventBus. It prefers murl_q over murl and posts nothing if both are empty, then always records
 * one statistics event.
 */
package com.qihoo.around.adapter2;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around.bean.PromotionBean;

class CouponClickListener implements View.OnClickListener {
    final PromotionBean.Poi.Detail.Coupons coupons;
    final AroundListAdapter adapter;

    CouponClickListener(AroundListAdapter adapter,  PromotionBean.Poi.Detail.Coupons coupons ){
        this.adapter = adapter;
        this.coupons = coupons;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(coupons.getMurl_q())) {
            QEventBus.getEventBus().post(new WebViewBridge.ConfigData(coupons.getMurl_q(), false, null, false));
        } else if (!TextUtils.isEmpty(coupons.getMurl())) {
            QEventBus.getEventBus().post(new WebViewBridge.ConfigData(coupons.getMurl(), false, null, false));
        }
        // isGroupon is read at click time, so changing it after binding affects rows already on
        // screen.
        if (adapter.isGroupon) {
            PushHelper.recordEvent(PushHelper.StatEvent.GrouponItem);
        } else {
            PushHelper.recordEvent(PushHelper.StatEvent.PromotionItem);
        }

    }
}
