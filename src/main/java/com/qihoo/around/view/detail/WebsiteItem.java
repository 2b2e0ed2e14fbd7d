/*
 * Clickable row that opens the owner's hospitalRegisterUrl directly, or, when it contains a
 * particular host string, wraps it in an order URL with code 21.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.config.ShenbianUrls;

class WebsiteItem extends DetailItem {

    final PoiDetailItems owner;

    WebsiteItem(PoiDetailItems owner) {
        this.owner = owner;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // A null hospitalRegisterUrl throws on this contains check.
        if (!owner.hospitalRegisterUrl.contains("91160.com")) {
            openUrl(owner.hospitalRegisterUrl);
        } else {
            openUrl(ShenbianUrls.getOrderUrl(21, owner.hospitalRegisterUrl));
        }
    }
}
