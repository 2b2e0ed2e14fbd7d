/*
 * Paints the bound view white only when the owning scene header reports no photo; otherwise the
 * view keeps the background it already has.
 */
package com.qihoo.around.view.detail;

import android.graphics.Color;
import android.view.View;

class BackgroundColorItem extends DetailItem {

    final SceneHeaderCard owner;

    BackgroundColorItem(SceneHeaderCard owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        if (!owner.hasPhoto()) {
            setBackgroundColor(Color.WHITE, view);
        }
    }
}
