/*
 * Detail item tied to a PoiDetailItems owner, overriding nothing from DetailItem.
 */
package com.qihoo.around.view.detail;

class ColumnsLayoutItem extends DetailItem {
    final PoiDetailItems owner;

    ColumnsLayoutItem(PoiDetailItems owner) {
        this.owner = owner;
    }
}
