/*
 * Clickable link in the nearby card that opens the catering list URL formatted with the food
 * category string and the card's city code, latitude and longitude.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.config.ShenbianUrls;

class FoodLinkItem extends DetailItem {
    final NearbyMapView owner;

    FoodLinkItem(NearbyMapView owner) {
        this.owner = owner;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        String url = ShenbianUrls.formatEncodedUrl(ShenbianUrls.CATERING_LIST_URL, NearbyMapView.FOOD_TYPE, owner.cityCode, owner.latitude, owner.longitude);
        openUrl(url);
    }
}
