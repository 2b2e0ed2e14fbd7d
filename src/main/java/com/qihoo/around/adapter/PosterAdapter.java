/*
 * Extends the base list adapter with poster state: a flag for showing posters and a list of
 * posters. Both live in a PosterState that replaces the base state in the constructor.
 * setShowPosters redraws the list, while addPoster and clearPosters do not.
 */
package com.qihoo.around.adapter;

import android.content.Context;

import com.qihoo.around.listadapter.BaseListAdapter;
import com.qihoo.around.view.BaseCard;
import com.qihoo.around.poilist.builder.PoiFilterable;
import com.qihoo.around.bean.DefaultListBean.Poi.Detail.Promotion.Poster;

import java.util.ArrayList;
import java.util.List;

public class PosterAdapter extends BaseListAdapter {

    private PoiFilterable promotionController;

    public void setShowPosters(boolean show) {
        ((PosterState) state).showPosters = show;
        this.notifyDataSetChanged();
    }

    public void addPoster(Poster poster) {
        ((PosterState) state).posters.add(poster);
    }

    public PosterAdapter(Context context) {
        super(context);

        promotionController = new PoiFilterable(this);
        // Every cast to PosterState depends on this assignment; the base state must not be
        // replaced afterwards.
        state = new PosterState();
    }

    public PoiFilterable getPromotionController() {
        return promotionController;
    }

    @Override
    public int getViewTypeCount() {
        // Every item's BaseCard view type must be below 19 for ListView recycling to work.
        return 19;
    }

    @Override
    public int getItemViewType(int position) {
        return ((BaseCard) items.get(position)).getViewType();
    }

    public void clearPosters() {
        ((PosterState) state).showPosters = false;
        ((PosterState) state).posters.clear();
    }


    public class PosterState extends BaseListAdapter.BaseListState {
        public boolean showPosters;
        public List<Poster> posters = new ArrayList<Poster>();
    }

}
