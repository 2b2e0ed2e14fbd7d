/*
 * Binds the owning shop's prefixed opening-hours text; null or empty hours show as empty text.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class HoursItem extends DetailItem {

    final ShopInfoView owner;

    HoursItem(ShopInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.getHoursText(), view);
    }
}
