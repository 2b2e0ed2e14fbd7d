package com.qihoo.around.view.detail;

/**
 * Item with no binding. It serves as the collapse item's parent.
 */
class ExpandViewItem2 extends DetailItem {

    final ExpandSection owner;

    ExpandViewItem2(ExpandSection owner) {
        this.owner = owner;
    }
}
