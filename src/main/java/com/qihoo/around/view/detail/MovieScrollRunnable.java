/*
 * Runs after the carousel is bound. It scrolls the list forward by whole screen widths, each plus
 * a fixed extra dimension, according to the selected movie index. It then marks that movie as
 * selected in the adapter.
 */
package com.qihoo.around.view.detail;

import com.qihoo.around.R;
import com.qihoo.around.adapter.CarouselAdapter;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.view.ListRecyclerView;

class MovieScrollRunnable implements Runnable {
    final MovieListItem owner;
    final ListRecyclerView list;
    final CarouselAdapter adapter;

    MovieScrollRunnable(MovieListItem owner, ListRecyclerView list, CarouselAdapter adapter) {
        this.owner = owner;
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Integer division: selected index 9 gives 2, so the list scrolls 2 × (screen width +
        // extra); indexes 0 to 3 scroll nothing.
        int visibleItems = owner.owner.getSelectedIndex() / 4;
        int width = ShenbianUrls.getScreenWidth(owner.owner.context)
                + owner.owner.context.getResources().getDimensionPixelSize(R.dimen.detail_movie_scroll_extra);
        int dx = visibleItems * width;
        list.scrollBy(dx, 0);
        adapter.selectItem(owner.owner.getSelectedIndex());
    }
}
