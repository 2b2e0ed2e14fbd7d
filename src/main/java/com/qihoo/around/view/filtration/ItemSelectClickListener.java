/*
 * Single-choice handler for an option in the open filter group. If the chosen index differs from
 * the stored one, it records the index, writes the item's URL parameter, relabels the group's tab
 * and notifies the callback; any accepted click then closes the popup.
 */
package com.qihoo.around.view.filtration;

import android.view.View;

class ItemSelectClickListener implements View.OnClickListener {

    final FiltrationBar.SelectAdapter group;
    final int index;

    ItemSelectClickListener(FiltrationBar.SelectAdapter selectAdapter, int index) {
        group = selectAdapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Without a callback or selectedParams the click is ignored entirely, including the
        // dismiss.
        if (group.bar.clickCallback != null && group.bar.selectedParams != null) {
            // group.selectedPos is the open group's position; selectedBits maps it to the chosen
            // item index, so a repeat click on the current item only closes the popup.
            if (group.bar.selectedBits.get(group.selectedPos) != index) {
                group.bar.selectedBits.put(group.selectedPos, index);
                group.bar.selectedParams.set(group.selectedPos, group.items.get(index).getItem_param());
                // Index 0 puts the group's own title back on the tab instead of the item's name.
                if (index == 0) {
                    String tabName = group.bar.filterGroups.get(group.selectedPos).getTitle_name();
                    group.bar.tabViews.get(group.selectedPos).setText(tabName);
                } else {
                    String itemName = group.items.get(index).getItem_name();
                    group.bar.tabViews.get(group.selectedPos).setText(itemName);
                }
                group.bar.clickCallback.onItemSelected(group.bar.getFilterUrlParam(), group.bar.keywordValue);
            }
            group.bar.popupWindow.dismiss();
        }
    }
}
