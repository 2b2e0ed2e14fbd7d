/*
 * Binds the owning offer card's data site string into a text view, with empty text when there is
 * none.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class CardTypeItem extends DetailItem {

    final CardOfferView owner;

    CardTypeItem(CardOfferView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.getSite(), view);
    }
}
