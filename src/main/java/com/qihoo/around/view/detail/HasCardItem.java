/*
 * Detail item tied to a PoiDetailItems owner, overriding nothing from DetailItem.
 */
package com.qihoo.around.view.detail;

class HasCardItem extends DetailItem {
    final PoiDetailItems owner;

    HasCardItem(PoiDetailItems owner) {
        this.owner = owner;
    }
}
