/*
 * Detail item tied to a PoiDetailItems owner, overriding nothing from DetailItem.
 */
package com.qihoo.around.view.detail;

class HasWifiItem extends DetailItem {
    final PoiDetailItems owner;

    HasWifiItem(PoiDetailItems owner) {
        this.owner = owner;
    }
}
