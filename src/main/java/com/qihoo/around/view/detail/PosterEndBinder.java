package com.qihoo.around.view.detail;

import android.view.View;

class PosterEndBinder extends DetailItem {

    final PosterCard owner;

    PosterEndBinder(PosterCard owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText2(owner.getEndDateText(), view);
    }
}
