package com.qihoo.around.view.detail;

/**
 * Overrides nothing, so it keeps DetailItem's default binding and click behaviour.
 */
class SpacerItem extends DetailItem {
    final PoiDetailItems owner;

    SpacerItem(PoiDetailItems owner) {
        this.owner = owner;
    }
}
