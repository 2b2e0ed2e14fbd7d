/*
 * Shows the owner's parsed rating in the bound view, 0 when the rating is missing or unparsable.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class SceneRatingBinder extends DetailItem {

    final SceneHeaderCard owner;

    SceneRatingBinder(SceneHeaderCard owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setRating(owner.getRatingValue(), view);
    }
}
