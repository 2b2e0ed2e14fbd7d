/*
 * Builds the movie-ticket card for a place. The constructor flattens the place's movie groups into
 * one CinemaInfo list, each with its timelines and sessions, and picks the selected movie by
 * matching the place's "nm" parameter against titles. createItems then creates the title, rating,
 * grid, hint, empty, tabs and carousel items. Each is kept in a field that the listeners and the
 * carousel item later use to find their views through viewFinder. The carousel item may replace
 * the movie list with a padded copy through setMovies.
 */
package com.qihoo.around.view.detail;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.R;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.util.AppUtil;
import com.qihoo.around.view.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class MovieModule extends BaseCard {
    /**
     * Read by MovieListItem and MovieTabClickListener for their layout ids; null until createItems
     * runs through initItems.
     */
    DetailItem titleItem;
    DetailItem ratingItem;
    DetailItem gridItem;
    DetailItem hintItem;
    DetailItem emptyItem;
    DetailItem emptyLayoutItem;
    DetailItem tabsItem;
    /**
     * Taken from the place's x and y and handed to MovieGridAdapter when a tab is tapped.
     */
    String longitude, latitude;
    private DetailItem horizontalListItem;
    /**
     * Format for the per-timeline hint; MovieItemClickListener fills it with the movie's duration
     * and the timeline's reserved minutes, in that order.
     */
    public static String hintFormat = "\u63d0\u793a: \u65f6\u957f%s\u5206\u949f, \u7535\u5f71\u5f00\u573a\u524d%s\u5206\u949f\u5173\u95ed\u5728\u7ebf\u552e\u7968";
    /**
     * Appended to the score in the rating text.
     */
    public static String minuteUnit = "\u5206";
    /**
     * Stays 0 when no param map exists or no title matches; with several matches the last one
     * wins.
     */
    private int selectedIndex = 0;
    /**
     * Flattened from all groups, skipping null groups, null item lists and null items.
     */
    private List<CinemaInfo> movies;

    public List<CinemaInfo> getMovies() {
        return movies;
    }

    public void setMovies(List<CinemaInfo> movies) {
        this.movies = movies;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public MovieModule(DefaultListBean.Poi poi, final Context context) {
        super(context);
        longitude = poi.getX();
        latitude = poi.getY();
        // Starts empty so a place with no detail or no movies yields an empty movie list rather
        // than null.
        List<DefaultListBean.Poi.Detail.HotDetailMovies> moviesList = new ArrayList<DefaultListBean.Poi.Detail.HotDetailMovies>();
        if (poi.getDetail() != null && poi.getDetail().getMovies() != null) {
            moviesList = poi.getDetail().getMovies();
        }
        boolean hasParam = poi.getParamMap() != null;
        movies = new ArrayList<CinemaInfo>();
        // Counts positions across all groups in the flat movies list, and only while a param map
        // exists.
        int index = 0;
        for (DefaultListBean.Poi.Detail.HotDetailMovies detail : moviesList) {
            if (detail != null && detail.getItems() != null) {
                for (DefaultListBean.Poi.Detail.HotDetailMovies.DetailMoviesItems item : detail.getItems()) {
                    if (item != null) {
                        CinemaInfo movie = new CinemaInfo(item);
                        movies.add(movie);
                        if (hasParam) {
                            // Looked up per movie; an empty or missing value never selects.
                            String title = poi.getParamMap().get("nm");
                            if (!TextUtils.isEmpty(title) && title.equals(movie.title)) {
                                // E.g. titles [X, Y, Z] with nm "Y" give selectedIndex 1.
                                selectedIndex = index;
                            }
                            index++;
                        }
                    }
                }
            }
        }

        initItems();
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_movie_tickets;
    }

    @Override
    public List<DetailItem> createItems() {
        // Each add method both stores its item in a field and appends it, so the call order here
        // is the item order.
        List<DetailItem> items = new ArrayList<DetailItem>();
        addTitleItem(items);
        addRatingItem(items);
        addGridItem(items);
        addHintItem(items);
        addEmptyLayoutItem(items);
        addEmptyItem(items);
        addTabsItem(items);
        addHorizontalListItem(items);
        return items;
    }

    public void addTitleItem(List<DetailItem> items) {
        titleItem = new MovieTitleItem(this);
        titleItem.setLayoutId(R.id.detail_select_movie_title).setVisible(true);
        items.add(titleItem);
    }

    public void addRatingItem(List<DetailItem> items) {
        ratingItem = new MovieRatingItem(this);
        ratingItem.setLayoutId(R.id.detail_select_movie_rating).setVisible(true);
        items.add(ratingItem);
    }

    public void addGridItem(List<DetailItem> items) {
        gridItem = new MovieGridItem(this);
        gridItem.setLayoutId(R.id.detail_select_movie_grid).setVisible(true);
        items.add(gridItem);
    }

    public void addHintItem(List<DetailItem> items) {
        hintItem = new MovieHintItem(this);
        hintItem.setLayoutId(R.id.detail_select_movie_hint).setVisible(true);
        items.add(hintItem);
    }

    public void addEmptyItem(List<DetailItem> items) {
        emptyItem = new MovieEmptyItem(this);
        emptyItem.setLayoutId(R.id.movie_empty).setVisible(true);
        items.add(emptyItem);
    }

    public void addEmptyLayoutItem(List<DetailItem> items) {
        emptyLayoutItem = new MovieEmptyLayoutItem(this);
        emptyLayoutItem.setLayoutId(R.id.movie_empty_layout).setVisible(true);
        items.add(emptyLayoutItem);
    }

    public void addTabsItem(List<DetailItem> items) {
        tabsItem = new MovieTabsItem(this);
        tabsItem.setLayoutId(R.id.detail_select_movie_tabs).setVisible(true);
        items.add(tabsItem);
    }

    public void addHorizontalListItem(List<DetailItem> items) {
        horizontalListItem = new MovieListItem(this);
        horizontalListItem.setLayoutId(R.id.detail_movie_horizontal_list).setVisible(true);
        items.add(horizontalListItem);
    }

    @Override
    public int getSectionType() {
        return 9;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    /**
     * One movie: image, title, duration, score, release text and its timelines. Inner class, so
     * each instance is tied to the MovieModule that built it.
     */
    public class CinemaInfo {
        String imageUrl;
        String title;
        int durationMin;
        float score;
        String releaseText;
        List<ShowInfo> timeLines;
        /**
         * Tab index MovieItemClickListener selects, starting at 0.
         */
        int selected = 0;

        /**
         * One timeline of a movie: a label, reserved minutes, a date and its sessions, with null
         * session entries dropped.
         */
        public class ShowInfo {
            String label;
            int reservedMin;
            List<ShowSession> showTimes;
            private String date;

            /**
             * A null shows list gives an empty showTimes list rather than null.
             */
            public ShowInfo(DefaultListBean.Poi.Detail.HotDetailMovies.DetailMoviesItems.DetailMoviesItemsTimeLine timeLine) {
                label = timeLine.getLabel();
                reservedMin = timeLine.getReservedMin();
                date = timeLine.getDt();
                showTimes = new ArrayList<ShowSession>();
                if (timeLine.getShows() != null) {
                    for (DefaultListBean.Poi.Detail.HotDetailMovies.DetailMoviesItems.DetailMoviesItemsTimeLine.DetailMoviesItemsTimeLineShows item : timeLine.getShows()) {
                        if (item != null) {
                            showTimes.add(new ShowSession(item));
                        }
                    }
                }
            }

            /**
             * True when either the timeline's date or ver is empty; otherwise
             * AppUtil.isDateNotPast decides, with ver first and the date second.
             * MovieItemClickListener passes the movie's release text as ver.
             */
            public boolean matchesDate(String ver) {
                if (TextUtils.isEmpty(date) || TextUtils.isEmpty(ver)) {
                    return true;
                }
                return AppUtil.isDateNotPast(ver, date);
            }

            /**
             * One session within a timeline, copied field by field from the bean and read through
             * the getters below.
             */
            public class ShowSession {
                private String version;
                private String startTime;
                private int price;
                private int isOnlineFlag;
                private int onlineSeat;
                private String url;
                public ShowSession(DefaultListBean.Poi.Detail.HotDetailMovies.DetailMoviesItems.DetailMoviesItemsTimeLine.DetailMoviesItemsTimeLineShows item) {
                    onlineSeat = item.getOnline_seat();
                    startTime = item.getStart_time();
                    version = item.getVer();
                    price = item.getPrice();
                    isOnlineFlag = item.getIsonline();
                    url = item.getUrl();
                }

                public String getTime() {
                    return startTime;
                }

                public String getType() {
                    return version;
                }

                public int getPrice() {
                    return price;
                }

                /**
                 * Only a flag value of exactly 1 counts as on sale; 0, 2 or any other value does
                 * not.
                 */
                public boolean isOnSale() {
                    return (isOnlineFlag == 1);
                }

                public String getUrl() {
                    return url;
                }

            }
        }

        /**
         * Copies the bean's fields and wraps each non-null timeline in a ShowInfo; a null timeline
         * list gives an empty one.
         */
        public CinemaInfo(DefaultListBean.Poi.Detail.HotDetailMovies.DetailMoviesItems item) {
            durationMin = item.getDur();
            imageUrl = item.getImg();
            title = item.getNm();
            score = item.getSc();
            releaseText = item.getRt();
            timeLines = new ArrayList<ShowInfo>();
            if (item.getTimeline() != null) {
                for (DefaultListBean.Poi.Detail.HotDetailMovies.DetailMoviesItems.DetailMoviesItemsTimeLine timeLine : item.getTimeline()) {
                    if (timeLine != null) {
                        timeLines.add(new ShowInfo(timeLine));
                    }
                }
            }
        }
    }
}
