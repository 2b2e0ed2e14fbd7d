/*
 * Shows the owner's level string, which is either repeated A letters or the raw level text.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class SceneLevelBinder extends DetailItem {

    final SceneHeaderCard owner;

    SceneLevelBinder(SceneHeaderCard owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.level, view);
    }
}
