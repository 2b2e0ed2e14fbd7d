/*
 * Keeps an option's bit in the SelectAdapter in step with a compound button: the new checked state
 * sets or clears the bit at index, and every change, on or off, is saved.
 */
package com.qihoo.around.view.filtration;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final FiltrationBar.SelectAdapter group;
    final int index;

    CheckedChangeListener(FiltrationBar.SelectAdapter selectAdapter, int index) {
        group = selectAdapter;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            group.setBit(index);
        } else {
            group.clearBit(index);
        }
        group.saveSelection();
    }
}
