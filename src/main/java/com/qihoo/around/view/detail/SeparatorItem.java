package com.qihoo.around.view.detail;

/**
 * Overrides nothing, so it keeps DetailItem's default binding and click behaviour.
 */
class SeparatorItem extends DetailItem {
    final PoiDetailItems owner;

    SeparatorItem(PoiDetailItems owner) {
        this.owner = owner;
    }
}
