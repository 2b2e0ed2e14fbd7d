package com.qihoo.around.view.detail;

/**
 * Overrides nothing, so it keeps DetailItem's default binding and click behaviour.
 */
class DividerItem extends DetailItem {
    final PoiDetailItems owner;

    DividerItem(PoiDetailItems owner) {
        this.owner = owner;
    }
}
