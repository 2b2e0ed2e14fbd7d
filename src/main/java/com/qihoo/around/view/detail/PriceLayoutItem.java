/*
 * Detail item tied to a PoiDetailItems owner, overriding nothing from DetailItem.
 */
package com.qihoo.around.view.detail;

class PriceLayoutItem extends DetailItem {
    final PoiDetailItems owner;

    PriceLayoutItem(PoiDetailItems owner) {
        this.owner = owner;
    }
}
