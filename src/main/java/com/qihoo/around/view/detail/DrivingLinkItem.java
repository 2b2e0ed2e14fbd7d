/*
 * Clickable row that opens the business list URL, formatted with the shopping type and the owning
 * map view's city code, latitude and longitude; binding does nothing.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.config.ShenbianUrls;

class DrivingLinkItem extends DetailItem {

    final NearbyMapView owner;

    DrivingLinkItem(NearbyMapView owner) {
        this.owner = owner;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View view) {
        openUrl(ShenbianUrls.formatEncodedUrl(ShenbianUrls.BUSINESS_LIST_URL, NearbyMapView.SHOPPING_TYPE, owner.cityCode, owner.latitude, owner.longitude));
    }
}
