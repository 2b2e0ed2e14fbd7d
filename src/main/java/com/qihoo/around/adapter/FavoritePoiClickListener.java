/*
 * Handles a tap on a place favorite. In edit mode it toggles the checked flag and redraws the
 * list; otherwise it posts a web-view event for the place's detail page, built from its pguid.
 */
package com.qihoo.around.adapter;

import android.view.View;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around.bean.FavoriteBean;
import com.qihoo.around.config.ShenbianUrls;

class FavoritePoiClickListener implements View.OnClickListener {

    final FavoriteAdapter owner;
    final FavoriteBean.Favorite favorite;

    FavoritePoiClickListener(FavoriteAdapter favoriteAdapter, FavoriteBean.Favorite favorite) {
        owner = favoriteAdapter;
        this.favorite = favorite;
    }

    @Override
    public void onClick(View v) {
        if (owner.editMode) {
            if (favorite.isChecked()) {
                favorite.setChecked(false);
            } else {
                favorite.setChecked(true);
            }
            owner.notifyDataSetChanged();
        } else {
            // Unlike the coupon listener, this posts the URL without checking whether it is empty.
            String url = ShenbianUrls.getPoiDetailUrl(favorite.getPguid());
            QEventBus.getEventBus().post(new WebViewBridge.ConfigData(url, false, null, false));
        }
    }
}
