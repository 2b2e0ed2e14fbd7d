/*
 * Binds the owning offer card's detail text into a text view, showing empty text when the detail
 * is null or empty.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class CardDetailItem extends DetailItem {

    final CardOfferView owner;

    CardDetailItem(CardOfferView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.getDetail(), view);
    }
}
