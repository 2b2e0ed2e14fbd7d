/*
 * Keeps a SectionHeaderView owner and overrides nothing from DetailItem.
 */
package com.qihoo.around.view.detail;

class SpacerBinder extends DetailItem {

    final SectionHeaderView owner;

    SpacerBinder(SectionHeaderView owner) {
        this.owner = owner;
    }

}
