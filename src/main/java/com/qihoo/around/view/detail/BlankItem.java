package com.qihoo.around.view.detail;

/**
 * Overrides nothing, so it keeps DetailItem's default binding and click behaviour.
 */
class BlankItem extends DetailItem {
    final PoiDetailItems owner;

    BlankItem(PoiDetailItems owner) {
        this.owner = owner;
    }
}
