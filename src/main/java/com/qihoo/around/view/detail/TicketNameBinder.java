/*
 * Writes the ticket's name string into the bound view at bind time.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class TicketNameBinder extends DetailItem {

    final TicketView owner;

    TicketNameBinder(TicketView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.name, view);
    }
}
