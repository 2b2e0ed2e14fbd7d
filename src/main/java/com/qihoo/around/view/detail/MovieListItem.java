/*
 * Binds a MovieModule's horizontal movie carousel. On each bind it sets a horizontal layout
 * manager, pads the card's movie list once and attaches a CarouselAdapter fed by
 * MovieListAdapterSource. Taps go to MovieItemClickListener, along with the title, rating and tabs
 * views found through the card. A Runnable posted 100 ms later on the main looper scrolls to and
 * selects the card's selected movie.
 */
package com.qihoo.around.view.detail;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.adapter.CarouselAdapter;
import com.qihoo.around.view.ListRecyclerView;
import com.qihoo.around.view.VariLengthTab;

import java.util.ArrayList;
import java.util.List;

class MovieListItem extends DetailItem {

    final MovieModule owner;
    /**
     * Created once per item, so every bind's adapter reads from the same source.
     */
    CarouselAdapter.CarouselDataSource adapterSource = new MovieListAdapterSource(this);
    /**
     * Reference to the list stored by the last padding; compared by identity, not contents.
     */
    private List<MovieModule.CinemaInfo> paddedMovies;

    MovieListItem(MovieModule owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View convertView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(owner.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ListRecyclerView listView = (ListRecyclerView) convertView;
        listView.setLayoutManager(layoutManager);
        List<MovieModule.CinemaInfo> moveList = new ArrayList<>();
        // Appends three more copies of the first movie and stores the longer list back on the
        // card. A null or empty list, or one already padded here, stays as it is.
        if (owner.getMovies() != null && owner.getMovies().size() > 0 && owner.getMovies() != paddedMovies) {
            MovieModule.CinemaInfo firstItem = owner.getMovies().get(0);
            moveList.addAll(owner.getMovies());
            moveList.add(firstItem);
            moveList.add(firstItem);
            moveList.add(firstItem);
            // E.g. movies [A, B] become [A, B, A, A, A] and replace the card's list.
            owner.setMovies(moveList);
            paddedMovies = moveList;
        }
        listView = (ListRecyclerView) convertView;
        // These views belong to items created before this one in MovieModule.createItems, each
        // found by its layout id.
        VariLengthTab tabLayout = (VariLengthTab) owner.viewFinder.find(owner.tabsItem.getLayoutId());
        TextView title = (TextView) owner.viewFinder.find(owner.titleItem.getLayoutId());
        TextView rating = (TextView) owner.viewFinder.find(owner.ratingItem.getLayoutId());
        CarouselAdapter adapter = new CarouselAdapter(owner.context, adapterSource);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MovieItemClickListener(this, listView, title, rating, tabLayout));
        Handler handler = new Handler(QihooApplication.getInstance().getMainLooper());
        handler.postDelayed(new MovieScrollRunnable(this, listView, adapter), 100);
    }

}
