package com.qihoo.around.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.qihoo.around.bean.FavoriteBean;

/**
 * Keeps a favorite's checked flag in step with its row's checkbox in edit mode (FavoriteActivity
 * deletes the checked ones).
 */
class FavoriteCheckClickListener implements View.OnClickListener {
    final FavoriteAdapter adapter;
    final FavoriteBean.Favorite favorite;

    FavoriteCheckClickListener(FavoriteAdapter adapter, FavoriteBean.Favorite favorite) {
        this.adapter = adapter;
        this.favorite = favorite;
    }

    @Override
    public void onClick(View view) {
        favorite.setChecked(((CheckBox) view).isChecked());
    }
}
