/*
 * Feeds the movie carousel: items are the MovieModule's current, possibly padded, movie list,
 * layout and view ids are fixed resources, and each position yields that movie's image URL.
 */
package com.qihoo.around.view.detail;

import com.qihoo.around.R;
import com.qihoo.around.adapter.CarouselAdapter;

import java.util.List;

class MovieListAdapterSource implements CarouselAdapter.CarouselDataSource {
    final MovieListItem owner;

    MovieListAdapterSource(MovieListItem owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // A fixed value of 3, independent of how many movies exist.
        return 3;
    }

    @Override
    public List<? extends Object> getItems() {
        return owner.owner.getMovies();
    }

    @Override
    public int getTrailingCount() {
        return R.layout.item_movie_horizontal_list;
    }

    @Override
    public int getImageViewId() {
        return R.id.horizontal_item_movie_image;
    }

    @Override
    public int getFrameLayoutId() {
        return R.id.horizontal_item_movie_framelayout;
    }

    @Override
    public String getTitle(int position) {
        // Reads the list at call time, so it sees the padded list once MovieListItem has stored
        // it.
        MovieModule.CinemaInfo item = owner.owner.getMovies().get(position);
        return item.imageUrl;
    }

    @Override
    public int getSelectedBackgroundId() {
        return R.drawable.movie_board_patch;
    }
}
