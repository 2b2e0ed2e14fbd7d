/*
 * Detail item that fills its view with the detail_market_bus string resource whenever it is bound.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.R;

class BusLabelItem extends DetailItem {
    final PoiDetailItems owner;

    BusLabelItem(PoiDetailItems owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setTextRes(R.string.detail_market_bus, view);
    }
}
