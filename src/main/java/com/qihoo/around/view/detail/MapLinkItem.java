/*
 * Makes a NearbyMapView row clickable; a tap opens a movie-list URL built by formatEncodedUrl from
 * the map's tag, city code, latitude and longitude, in that order.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.config.ShenbianUrls;

class MapLinkItem extends DetailItem {

    final NearbyMapView card;

    MapLinkItem(NearbyMapView card) {
        this.card = card;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View view) {
        openUrl(ShenbianUrls.formatEncodedUrl(ShenbianUrls.MOVIE_LIST_URL, NearbyMapView.AROUND_TAG,
                card.cityCode, card.latitude, card.longitude));
    }
}
