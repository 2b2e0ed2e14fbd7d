/*
 * Detail item tied to a PoiDetailItems owner, overriding nothing from DetailItem.
 */
package com.qihoo.around.view.detail;

class HasParkItem extends DetailItem {
    final PoiDetailItems owner;

    HasParkItem(PoiDetailItems owner) {
        this.owner = owner;
    }
}
