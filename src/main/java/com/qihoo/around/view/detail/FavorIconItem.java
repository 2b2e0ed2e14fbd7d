package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.R;
import com.qihoo.around.adapter.PosterAdapter;

class FavorIconItem extends DetailItem {
    final PoiDetailItems owner;

    FavorIconItem(PoiDetailItems owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        // owner.data must be a PosterState or the cast throws. The filled icon shows while
        // posters are shown.
        if (((PosterAdapter.PosterState) owner.data).showPosters) {
            setImageResource(R.drawable.favor_icon_fill, view);
        } else {
            setImageResource(R.drawable.favor_icon, view);
        }
    }
}
