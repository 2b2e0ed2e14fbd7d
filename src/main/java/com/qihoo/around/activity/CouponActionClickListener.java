/*
 * Click handler for a coupon row action: posts a WebViewBridge.ConfigData event with the row's
 * title and subtitle to the event bus.
 */
package com.qihoo.around.activity;

import android.view.View;

import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;

class CouponActionClickListener implements View.OnClickListener {
    final CouponsActivity.CouponAdapter holder;
    final String title;
    final String subtitle;

    CouponActionClickListener(CouponsActivity.CouponAdapter holder, String title, String subtitle) {
        this.holder = holder;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public void onClick(View v) {
        // A row without a title posts nothing, so the click has no effect.
        if(title!=null){
            QEventBus.getEventBus().post(new WebViewBridge.ConfigData(title, true, subtitle, false));
        }
    }
}
