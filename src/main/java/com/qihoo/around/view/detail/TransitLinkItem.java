/*
 * Clickable row that opens the life list URL, formatted with the bank type and the owning map
 * view's city code, latitude and longitude; binding does nothing.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.config.ShenbianUrls;

class TransitLinkItem extends DetailItem {

    final NearbyMapView owner;

    TransitLinkItem(NearbyMapView owner) {
        this.owner = owner;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View view) {
        openUrl(ShenbianUrls.formatEncodedUrl(ShenbianUrls.LIFE_LIST_URL, NearbyMapView.BANK_TYPE, owner.cityCode, owner.latitude, owner.longitude));
    }
}
