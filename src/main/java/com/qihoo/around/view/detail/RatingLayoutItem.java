/*
 * Detail item tied to a PoiDetailItems owner, overriding nothing from DetailItem.
 */
package com.qihoo.around.view.detail;

class RatingLayoutItem extends DetailItem {
    final PoiDetailItems owner;

    RatingLayoutItem(PoiDetailItems owner) {
        this.owner = owner;
    }
}
