/*
 * Toggles one multi-select filter option on click: it flips the option's bit in the owning
 * SelectAdapter, mirrors the new state on the check box, then has the adapter save the selection.
 */
package com.qihoo.around.view.filtration;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {

    final FiltrationBar.SelectAdapter group;
    final int index;
    final CheckBox checkBox;

    CheckBoxClickListener(FiltrationBar.SelectAdapter selectAdapter, int index, CheckBox checkBox) {
        group = selectAdapter;
        this.index = index;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing until the bar has selectedParams and the adapter has items, so an
        // unfilled group is never saved.
        if (group.bar.selectedParams != null && group.items != null) {
            if (group.isBitSet(index)) {
                group.clearBit(index);
                checkBox.setChecked(false);
            } else {
                group.setBit(index);
                checkBox.setChecked(true);
            }
            group.saveSelection();
        }
    }
}
