/*
 * Handles a tap on a coupon favorite. In edit mode it flips the favorite's checked flag and
 * redraws the list; otherwise it opens the coupon's link by posting a web-view event on the event
 * bus.
 */
package com.qihoo.around.adapter;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around.bean.FavoriteBean;
import com.qihoo.around.bean.PromotionBean;

class FavoriteCouponClickListener implements View.OnClickListener {

    final FavoriteAdapter owner;
    final FavoriteBean.Favorite favorite;
    final PromotionBean.Poi.Detail.Coupons coupon;

    FavoriteCouponClickListener(FavoriteAdapter favoriteAdapter, FavoriteBean.Favorite favorite, PromotionBean.Poi.Detail.Coupons coupon) {
        owner = favoriteAdapter;
        this.favorite = favorite;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        // editMode is read when the click happens, not captured when the row is bound.
        if (owner.editMode) {
            if (favorite.isChecked()) {
                favorite.setChecked(false);
            } else {
                favorite.setChecked(true);
            }
            owner.notifyDataSetChanged();
        } else {

            String murl = "";
            // Prefers murl_q and falls back to murl when murl_q is empty; if both are empty,
            // nothing is posted.
            if (TextUtils.isEmpty(coupon.getMurl_q())) {
                murl = coupon.getMurl();
            } else {
                murl = coupon.getMurl_q();
            }

            if (!TextUtils.isEmpty(murl)) {
                QEventBus.getEventBus().post(new WebViewBridge.ConfigData(murl, false, null, false));
            }
        }
    }
}
