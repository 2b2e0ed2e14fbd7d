/*
 * Sets the item source color from resources on the bound text only when the scene header has no
 * photo; otherwise the color is left unchanged.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.R;

class TextColorItem extends DetailItem {

    final SceneHeaderCard owner;

    TextColorItem(SceneHeaderCard owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        if (!owner.hasPhoto()) {
            setTextColor(owner.context.getResources().getColor(R.color.item_src_color), view);
        }
    }
}
