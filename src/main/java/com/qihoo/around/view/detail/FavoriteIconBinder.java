/*
 * Each time the view is bound, picks the filled or outline favor drawable from the owner's poster
 * state.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.R;
import com.qihoo.around.adapter.PosterAdapter;

class FavoriteIconBinder extends DetailItem {

    final SceneHeaderCard owner;

    FavoriteIconBinder(SceneHeaderCard owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        // The cast requires owner.data to be a PosterAdapter.PosterState; any other type throws
        // here.
        if (((PosterAdapter.PosterState)owner.data).showPosters) {
            setImageResource(R.drawable.scene_favor_fill, view);
        } else {
            setImageResource(R.drawable.scene_favor, view);
        }
    }
}
