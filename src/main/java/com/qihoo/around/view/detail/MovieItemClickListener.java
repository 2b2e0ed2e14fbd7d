/*
 * Handles a tap on a movie in the horizontal carousel. It scrolls the list so the tapped cell sits
 * a small padding from the left, then shows that movie's title and score. It also rebuilds the
 * timeline tabs, one per non-null timeline, each with its sessions, a hint line and a date flag.
 */
package com.qihoo.around.view.detail;

import android.view.View;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around.adapter.CarouselAdapter;
import com.qihoo.around.view.ListRecyclerView;
import com.qihoo.around.view.VariLengthTab;

class MovieItemClickListener implements CarouselAdapter.OnItemClickListener {
    final MovieListItem owner;
    final ListRecyclerView list;
    final TextView titleView;
    final TextView ratingView;
    final VariLengthTab tabLayout;

    MovieItemClickListener(MovieListItem owner, ListRecyclerView list, TextView titleView, TextView ratingView, VariLengthTab tabLayout) {
        this.owner = owner;
        this.list = list;
        this.titleView = titleView;
        this.ratingView = ratingView;
        this.tabLayout = tabLayout;
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        // Stays {0, 0} when view is null, so the list then only scrolls back by the margin.
        int[] location = new int[2];
        int margin = owner.owner.context.getResources().getDimensionPixelSize(R.dimen.module_small_padding);
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        // Screen x minus margin, e.g. a cell at screen x 300 with a 16 px margin scrolls the list
        // by 284 px.
        list.scrollBy(location[0] - margin, 0);
        if (data != null) {
            MovieModule.CinemaInfo itemData = (MovieModule.CinemaInfo) data;
            titleView.setText(itemData.title);
            ratingView.setText(String.valueOf(itemData.score) + MovieModule.minuteUnit);
            // Old tabs are cleared even when the new movie has no timelines, which leaves the tab
            // row empty.
            tabLayout.removeAllViews();
            if (itemData.timeLines != null && itemData.timeLines.size() != 0) {
                for (int i = 0; i < itemData.timeLines.size(); i++) {
                    MovieModule.CinemaInfo.ShowInfo line = itemData.timeLines.get(i);
                    if (line != null) {
                        String hint = String.format(MovieModule.hintFormat, itemData.durationMin, line.reservedMin);
                        boolean ver = line.matchesDate(itemData.releaseText);
                        tabLayout.addTab(line.label, line.showTimes, hint, ver);
                    }
                }
                tabLayout.selectTab(itemData.selected);
                tabLayout.bindClickListeners();
            }
        }
    }
}
