/*
 * Writes the scene name into the bound view and adjusts its color depending on whether a photo
 * exists.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.R;

class SceneTitleBinder extends DetailItem {

    final SceneHeaderCard owner;

    SceneTitleBinder(SceneHeaderCard owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.name, view);
        // Without a photo the title gets the normal_text color; with a photo it keeps whatever
        // color the layout gives it.
        if (!owner.hasPhoto()) {
            setTextColor(owner.context.getResources().getColor(R.color.normal_text), view);
        }
    }
}
