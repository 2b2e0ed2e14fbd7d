package com.qihoo.around.view.detail;

/**
 * Overrides nothing, so it keeps DetailItem's default binding and click behaviour.
 */
class GapItem extends DetailItem {
    final PoiDetailItems owner;

    GapItem(PoiDetailItems owner) {
        this.owner = owner;
    }
}
