/*
 * Grid adapter for the show sessions of one cinema. Each cell shows a session's time, type and
 * price, styled as buyable only when the session is on sale with a non-zero price. Colors and
 * border drawables are read from resources once in the constructor and reused for every cell. Each
 * non-null session gets a MovieTicketClickListener, which reads sourceTag and sourceRef from this
 * adapter when it builds the ticket URL.
 */
package com.qihoo.around.listadapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around.view.detail.MovieModule;

import java.util.ArrayList;
import java.util.List;

public class MovieGridAdapter extends BaseAdapter {
    private Context context;

    /**
     * The constructor stores the caller's list itself, not a copy, so changes the caller makes to
     * it change what getCount and getView see.
     */
    private List<MovieModule.CinemaInfo.ShowInfo.ShowSession> movies = new ArrayList<>();
    /**
     * Source values that MovieTicketClickListener appends to ordinary ticket URLs.
     */
    final String sourceTag;
    final String sourceRef;

    private int tabBackgroundColor;
    private Drawable greyBorder;
    private Drawable ticketBorder;
    private int priceBackgroundColor;

    public MovieGridAdapter(Context context, List<MovieModule.CinemaInfo.ShowInfo.ShowSession> movies, String sourceTag, String sourceRef) {
        this.context = context;
        this.movies = movies;
        tabBackgroundColor = context.getResources().getColor(R.color.detail_movie_tab_bg);
        greyBorder = context.getResources().getDrawable(R.drawable.movie_ticket_boarder_grey);
        ticketBorder = context.getResources().getDrawable(R.drawable.movie_ticket_boarder);
        priceBackgroundColor = context.getResources().getColor(R.color.detail_movie_price_bg);
        this.sourceTag = sourceTag;
        this.sourceRef = sourceRef;
    }


    @Override
    public Object getItem(int i) {
        return movies.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MovieViewHolder viewHolder;
        if (view == null) {
            // The cell is inflated without a parent. The holder is stored as the tag so that a
            // recycled cell skips the findViewById calls.
            view = LayoutInflater.from(this.context).inflate(R.layout.detail_movie_grid_item, null);
            viewHolder = new MovieViewHolder();
            viewHolder.timeView = (TextView) view.findViewById(R.id.movie_time);
            viewHolder.typeView = (TextView) view.findViewById(R.id.movie_type);
            viewHolder.priceView = (TextView) view.findViewById(R.id.movie_price);
            viewHolder.priceLayout = (LinearLayout) view.findViewById(R.id.movie_price_layout);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MovieViewHolder) view.getTag();
        }
        MovieModule.CinemaInfo.ShowInfo.ShowSession movie = movies.get(i);
        if (movie != null) {

            viewHolder.timeView.setText(movie.getTime());
            viewHolder.typeView.setText(movie.getType());
            // Buyable means on sale with a price other than 0. For a price of 35, the price text
            // is the price_unit string followed by "35".
            if (movie.isOnSale() && movie.getPrice() != 0) {
                viewHolder.timeView.setTextColor(Color.BLACK);
                view.setBackgroundDrawable(ticketBorder);
                viewHolder.priceLayout.setBackgroundColor(priceBackgroundColor);
                viewHolder.priceView.setText(context.getResources().getString(R.string.price_unit) + String.valueOf(movie.getPrice()));
            } else {
                viewHolder.timeView.setTextColor(Color.GRAY);
                view.setBackgroundDrawable(greyBorder);
                viewHolder.priceLayout.setBackgroundColor(Color.GRAY);
                // The outer check failed, so the session is either off sale, which shows
                // detail_movie_closed, or on sale at price 0, which shows detail_movie_none.
                if (!movie.isOnSale()) {
                    viewHolder.priceView.setText(context.getResources().getString(R.string.detail_movie_closed));
                } else if (movie.getPrice() == 0) {
                    viewHolder.priceView.setText(context.getResources().getString(R.string.detail_movie_none));
                }

            }

            // The listener checks the same sale and price rule again, plus a non-empty URL. Grey
            // cells, and cells whose session has no URL, do nothing when clicked.
            view.setOnClickListener(new MovieTicketClickListener(this, movie));

        } else {
            // A null session gets empty texts and no click listener.
            viewHolder.timeView.setText("");
            viewHolder.typeView.setText("");
            viewHolder.priceView.setText("");
            view.setOnClickListener(null);

        }

        return view;
    }

    private class MovieViewHolder {
        TextView timeView;
        TextView typeView;
        TextView priceView;
        LinearLayout priceLayout;
    }
}
