/*
 * Detail item that binds the wait drawable into its view each time it is bound.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.R;

class WaitIconItem extends DetailItem {
    final PoiDetailItems owner;

    WaitIconItem(PoiDetailItems owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setImageResource(R.drawable.wait, view);
    }
}
