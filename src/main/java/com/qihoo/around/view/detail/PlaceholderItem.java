package com.qihoo.around.view.detail;

/**
 * Overrides nothing, so it keeps DetailItem's default binding and click behaviour.
 */
class PlaceholderItem extends DetailItem {
    final PoiDetailItems owner;

    PlaceholderItem(PoiDetailItems owner) {
        this.owner = owner;
    }
}
