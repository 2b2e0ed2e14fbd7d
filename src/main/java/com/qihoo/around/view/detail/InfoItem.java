/*
 * Detail item that shows the owner's poiName as text when bound.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class InfoItem extends DetailItem {
    final PoiDetailItems owner;

    InfoItem(PoiDetailItems owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.poiName, view);
    }
}
