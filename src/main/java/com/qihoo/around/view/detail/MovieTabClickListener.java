/*
 * Reacts to a timeline tab tap by switching the movie card between its session grid and its empty
 * message. Views are found through the card's viewFinder, using the layout ids of the card's grid,
 * hint, empty and empty-layout items.
 */
package com.qihoo.around.view.detail;

import android.view.View;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around.listadapter.MovieGridAdapter;
import com.qihoo.around.view.NoScrollGridView;
import com.qihoo.around.view.VariLengthTab;

import java.util.List;

class MovieTabClickListener implements VariLengthTab.OnItemClickListener {
    final MovieTabsItem owner;

    MovieTabClickListener(MovieTabsItem owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View v, int index, List<?> items, Object data, boolean upCommingDataFlag) {
        View emptyLayout = owner.owner.viewFinder.find(owner.owner.emptyLayoutItem.getLayoutId());
        NoScrollGridView grid = (NoScrollGridView) owner.owner.viewFinder.find(owner.owner.gridItem.getLayoutId());
        TextView hint = (TextView) owner.owner.viewFinder.find(owner.owner.hintItem.getLayoutId());
        TextView empty = (TextView) owner.owner.viewFinder.find(owner.owner.emptyItem.getLayoutId());
        // Non-empty items: the grid gets a new MovieGridAdapter, and the hint shows data's text
        // when data is non-null, otherwise keeping its old text.
        if (items != null && items.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            hint.setVisibility(View.VISIBLE);
            grid.setVisibility(View.VISIBLE);
            // The raw list is handed to MovieGridAdapter together with the card's coordinates.
            grid.setAdapter(new MovieGridAdapter(owner.owner.context, (List) items, owner.owner.longitude, owner.owner.latitude));
            if (data != null) {
                hint.setText(data.toString());
            }
        } else {
            // Empty or null items: hint and grid hide and the empty message shows;
            // upCommingDataFlag picks between the two empty strings.
            hint.setVisibility(View.GONE);
            grid.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            if (upCommingDataFlag) {
                empty.setText(owner.owner.context.getResources().getString(R.string.detail_movie_empty));
            } else {
                empty.setText(owner.owner.context.getResources().getString(R.string.detail_movie_unshowed));
            }
        }
    }
}
