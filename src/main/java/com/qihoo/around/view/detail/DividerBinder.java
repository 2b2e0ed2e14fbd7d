/*
 * Keeps a SectionHeaderView owner and overrides nothing from DetailItem.
 */
package com.qihoo.around.view.detail;

class DividerBinder extends DetailItem {

    final SectionHeaderView owner;

    DividerBinder(SectionHeaderView owner) {
        this.owner = owner;
    }

}
