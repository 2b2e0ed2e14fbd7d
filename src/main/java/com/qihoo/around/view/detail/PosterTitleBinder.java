/*
 * Writes the owner's title string into the bound view at bind time.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class PosterTitleBinder extends DetailItem {

    final PosterView owner;

    PosterTitleBinder(PosterView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.title, view);
    }
}
