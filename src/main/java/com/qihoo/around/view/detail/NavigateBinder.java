/*
 * Makes its view clickable. On click it opens a hotel list url built from the owner's city code,
 * latitude and longitude, with NearbyMapView.HOTEL_TYPE as the type.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.config.ShenbianUrls;

class NavigateBinder extends DetailItem {

    final NearbyMapView owner;

    NavigateBinder(NearbyMapView owner) {
        this.owner = owner;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View view) {
        openUrl(ShenbianUrls.formatEncodedUrl(ShenbianUrls.HOTEL_LIST_URL, NearbyMapView.HOTEL_TYPE, owner.cityCode, owner.latitude, owner.longitude));
    }
}
