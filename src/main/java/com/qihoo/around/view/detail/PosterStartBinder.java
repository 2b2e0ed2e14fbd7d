/*
 * Writes the start date text formatted by the PosterView owner into the bound view.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class PosterStartBinder extends DetailItem {

    final PosterView owner;

    PosterStartBinder(PosterView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.getStartDateText(), view);
    }
}
