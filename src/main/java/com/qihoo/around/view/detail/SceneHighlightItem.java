/*
 * Binds the owning shop detail view's shopInform string into a text view, or empty text when it is
 * null.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class SceneHighlightItem extends DetailItem {

    final ShopDetailView owner;

    SceneHighlightItem(ShopDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.shopInform, view);
    }
}
