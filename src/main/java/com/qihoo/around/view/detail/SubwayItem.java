/*
 * Clickable row that opens the URL ShenbianUrls.getBusMarketUrl builds from the owner's pguid at
 * click time.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.config.ShenbianUrls;

class SubwayItem extends DetailItem {
    final PoiDetailItems owner;

    SubwayItem(PoiDetailItems owner) {
        this.owner = owner;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        openUrl(ShenbianUrls.getBusMarketUrl(owner.pguid));
    }
}
