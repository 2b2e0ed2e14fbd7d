package com.qihoo.around.view.detail;

import android.view.View;

class TicketNameBinder extends DetailItem {

    final TicketCard owner;

    TicketNameBinder(TicketCard owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText2(owner.name, view);
    }
}
