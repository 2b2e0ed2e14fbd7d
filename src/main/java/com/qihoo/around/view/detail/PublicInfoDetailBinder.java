/*
 * Makes its view clickable and opens the owner's url on click, the same action as
 * PublicInfoLayoutBinder.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class PublicInfoDetailBinder extends DetailItem {

    final MapActivityView owner;

    PublicInfoDetailBinder(MapActivityView owner) {
        this.owner = owner;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View view) {
        openUrl(owner.url);
    }
}
