/*
 * Writes the ticket's preformatted priceText into the bound view at bind time.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class TicketPriceBinder extends DetailItem {

    final TicketView owner;

    TicketPriceBinder(TicketView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.priceText, view);
    }
}
