/*
 * Clickable row that opens the owning scene header's guideUrl through openUrl, so an empty URL
 * does nothing.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class EventPostItem extends DetailItem {

    final SceneHeaderCard owner;

    EventPostItem(SceneHeaderCard owner) {
        this.owner = owner;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View view) {
        openUrl(owner.guideUrl);
    }
}
