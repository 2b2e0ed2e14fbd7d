/*
 * Keeps the base no-op binding and click, and serves as the collapse item's parent.
 */
package com.qihoo.around.view.detail;

class ExpandSectionViewItem extends DetailItem {

    final ExpandSection owner;

    ExpandSectionViewItem(ExpandSection owner) {
        this.owner = owner;
    }
}
