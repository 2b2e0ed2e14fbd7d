/*
 * Sets the fixed detail_scene_guide string on its view at bind time and reads nothing from its
 * owner.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.R;

class GuideTitleBinder extends DetailItem {

    final SceneHeaderCard owner;

    GuideTitleBinder(SceneHeaderCard owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setTextRes(R.string.detail_scene_guide, view);
    }
}
