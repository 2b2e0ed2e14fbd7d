/*
 * Ties the expandable card's view slot to its card; binds nothing itself.
 */
package com.qihoo.around.view.detail;

class ExpandViewItem extends DetailItem {

    final ExpandableDetailCard card;

    ExpandViewItem(ExpandableDetailCard card) {
        this.card = card;
    }

}
