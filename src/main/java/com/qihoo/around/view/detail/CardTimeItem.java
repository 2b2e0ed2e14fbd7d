/*
 * Binds the owning offer card's time range; a null range from getTimeRange shows as empty text.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class CardTimeItem extends DetailItem {

    final CardOfferView owner;

    CardTimeItem(CardOfferView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.getTimeRange(), view);
    }
}
