package com.qihoo.around.view.detail;

class SpacerBinder extends DetailItem {

    final DetailCardTitle owner;

    SpacerBinder(DetailCardTitle owner) {
        this.owner = owner;
    }

}
