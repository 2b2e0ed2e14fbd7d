/*
 * Clickable row that opens the order detail URL built from the owner's meiweiNowaitId and pguid
 * plus the current latitude and longitude read at click time.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.config.ShenbianUrls;

class UrlLinkItem extends DetailItem {
    final PoiDetailItems owner;

    UrlLinkItem(PoiDetailItems owner) {
        this.owner = owner;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        openUrl(ShenbianUrls.getOrderDetailUrl(owner.meiweiNowaitId, owner.pguid, owner.getCurrentLat(), owner.getCurrentLng()));
    }
}
