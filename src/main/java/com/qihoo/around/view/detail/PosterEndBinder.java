/*
 * Writes the end date text formatted by the PosterView owner into the bound view.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class PosterEndBinder extends DetailItem {

    final PosterView owner;

    PosterEndBinder(PosterView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.getEndDateText(), view);
    }
}
