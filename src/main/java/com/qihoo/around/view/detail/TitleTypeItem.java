/*
 * Binds the type label of the owning detail items into its view. The owner is fixed at
 * construction and read on every bind.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class TitleTypeItem extends DetailItem {

    final PoiDetailItems owner;

    TitleTypeItem(PoiDetailItems owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        // Shows the text from getTypeLabel.
        setText(owner.getTypeLabel(), view);
    }
}
