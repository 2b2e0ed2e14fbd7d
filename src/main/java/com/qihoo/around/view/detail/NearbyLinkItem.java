/*
 * Clickable row that opens the spot list URL, built from the scenic type and the owning map view's
 * city code, latitude and longitude; binding does nothing.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.config.ShenbianUrls;

class NearbyLinkItem extends DetailItem {

    final NearbyMapView owner;

    NearbyLinkItem(NearbyMapView owner) {
        this.owner = owner;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View view) {
        openUrl(ShenbianUrls.formatEncodedUrl(ShenbianUrls.SPOT_LIST_URL, NearbyMapView.SCENIC_TYPE, owner.cityCode, owner.latitude, owner.longitude));
    }
}
