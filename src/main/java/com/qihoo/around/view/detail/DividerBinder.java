package com.qihoo.around.view.detail;

class DividerBinder extends DetailItem {

    final DetailCardTitle owner;

    DividerBinder(DetailCardTitle owner) {
        this.owner = owner;
    }

}
