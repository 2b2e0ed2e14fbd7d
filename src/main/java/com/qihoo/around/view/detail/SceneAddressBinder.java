/*
 * Shows the scene address and makes the view clickable. A click opens a map search url built from
 * the POI id and the address.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.config.ShenbianUrls;

class SceneAddressBinder extends DetailItem {

    final SceneHeaderCard owner;

    SceneAddressBinder(SceneHeaderCard owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.address, view);
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // The coordinates come from the owner's getters, which return the session's stored
        // location, not the scene's own coordinates.
        openUrl(ShenbianUrls.getMapSearchUrl(owner.poiId, owner.address, owner.getLongitude(), owner.getLatitude()));
    }
}
