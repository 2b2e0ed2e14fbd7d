/*
 * Sets the fixed guide_icon drawable on its view at bind time and uses nothing from the
 * SceneHeaderCard owner.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.R;

class GuideIconBinder extends DetailItem {

    final SceneHeaderCard owner;

    GuideIconBinder(SceneHeaderCard owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setImageResource(R.drawable.guide_icon, view);
    }
}
