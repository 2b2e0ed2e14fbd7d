/*
 * Seat-booking section: hasData keeps only movies with a non-empty item list and writes the
 * filtered list back onto the detail, changing it in place. getData returns the whole Poi, which
 * createItemView casts for MovieModule.
 */
package com.qihoo.around.poi.section;

import android.content.Context;

import com.qihoo.around.R;
import com.qihoo.around.bean.DefaultListBean.Poi;
import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.view.BaseDataView;
import com.qihoo.around.view.detail.MovieModule;
import com.qihoo.around.view.detail.SectionHeaderView;

import java.util.ArrayList;
import java.util.List;

public class SeatSection extends BaseSection {
    private static String label = "选座购票";
    public SeatSection(Poi source) {
        super(label, source);
    }

    @Override
    public boolean hasData() {
        if (item == null) {
            return false;
        }
        Poi poi = (Poi) item;
        if (poi.getDetail() == null) {
            return false;
        }
        Poi.Detail detail = poi.getDetail();
        if (detail.getMovies() == null || detail.getMovies().isEmpty()) {
            return false;
        }
        // For movies [A with 2 items, null, B with none], only A is kept.
        List<Poi.Detail.HotDetailMovies> hotMovies = new ArrayList<Poi.Detail.HotDetailMovies>();
        List<Poi.Detail.HotDetailMovies> tempMovies = detail.getMovies();
        for(Poi.Detail.HotDetailMovies m : tempMovies){
            if(m != null && m.getItems() != null && !m.getItems().isEmpty()){
                hotMovies.add(m);
            }
        }
        // Replaces the detail's list, so a later call sees the already filtered list and keeps it
        // unchanged.
        detail.setMovies(hotMovies);
        // False when no movie had any items.
        return !detail.getMovies().isEmpty();
    }

    @Override
    public BaseDataView createItemView(AdapterItem item, Context context) {
        return new MovieModule((Poi) item, context);
    }

    @Override
    public BaseDataView createView(Context context) {
        // The header shows a drawable icon along with the label.
        return new SectionHeaderView(label, R.drawable.movie_seat, context);
    }

    @Override
    public String getTitle() {
        return label;
    }

    /**
     * Returns the Poi itself because createItemView casts its item to Poi.
     */
    @Override
    public Object getData() {
        return hasData() ? item : null;
    }

}
