/*
 * Clickable detail row that opens the booking URL the owner builds with buildBookUrl at click
 * time.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class NavigationItem extends DetailItem {
    final PoiDetailItems owner;

    NavigationItem(PoiDetailItems owner) {
        this.owner = owner;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        String bookUrl = owner.buildBookUrl();
        openUrl(bookUrl);
    }
}
