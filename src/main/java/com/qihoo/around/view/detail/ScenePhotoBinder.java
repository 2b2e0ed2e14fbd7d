/*
 * Loads the owner's photo path, with the size segment removed, into the bound view, which must be
 * a MaskImageView.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.view.MaskImageView;

class ScenePhotoBinder extends DetailItem {

    final SceneHeaderCard owner;

    ScenePhotoBinder(SceneHeaderCard owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        loadImage(owner.photoPath, (MaskImageView)view);
    }
}
