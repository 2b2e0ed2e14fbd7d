/*
 * Coupon poster section that shows a POI's promotion posters that are not null and not past their
 * end date. Each poster becomes a PosterView, under a plain header. hasData and getData each run
 * the same filter over the current poster list. hasData keeps no result, so getData filters once
 * inside hasData and once more to build what it returns. bind hands one poster to a
 * PosterViewHolder.
 */
package com.qihoo.around.listadapter.section;

import android.content.Context;

import com.qihoo.around.adapter.PosterViewHolder;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.util.DateUtil;
import com.qihoo.around.view.BaseDataView;
import com.qihoo.around.view.detail.PosterView;
import com.qihoo.around.view.detail.SectionHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class PromotionSection extends SectionBase {

    /**
     * Private, unlike the public TITLE constants of some other sections.
     */
    private static String TITLE = "优惠券";

    public PromotionSection(DefaultListBean.Poi item, List<String> tags) {
        super(TITLE, item, tags);
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public BaseDataView createItemView(AdapterItem data, int type, Context context) {
        // The type argument is passed to the PosterView unchanged.
        return new PosterView((DefaultListBean.Poi.Detail.Promotion.Poster) data, type, context);
    }


    @Override
    public BaseDataView createView(Context context) {
        return new SectionHeaderView(TITLE, context);
    }

    @Override
    public String getTitle() {
        return TITLE;
    }


    @Override
    public boolean hasData() {
        if (item == null) {
            return false;
        }
        DefaultListBean.Poi m = (DefaultListBean.Poi) item;
        if (m.getDetail() == null) {
            return false;
        }
        DefaultListBean.Poi.Detail.Promotion promotion = m.getDetail().getPromotion();

        if (promotion == null) {
            return false;
        }
        if (isEmptyList(promotion.getPosters())) {
            return false;
        }

        // Null and expired posters are filtered out to decide whether there is data. getData
        // returns the same filtered list.
        List<DefaultListBean.Poi.Detail.Promotion.Poster> posters = new ArrayList<>();
        for (DefaultListBean.Poi.Detail.Promotion.Poster poster : promotion.getPosters()) {
            if (poster == null) {
                continue;
            }
            // A poster is dropped when DateUtil.isBefore reports its end date as before
            // DateUtil.today(). If every poster is dropped, the list is empty and hasData returns
            // false.
            if (DateUtil.isBefore(poster.getEnd_date(), DateUtil.today())) {
                continue;
            }
            posters.add(poster);
        }
        // Example: of three posters, one null and one already ended, one is left, so hasData is
        // true and getData returns a one-element list.
        return !posters.isEmpty();
    }

    @Override
    public Object getData() {
        if (hasData()) {
            // This is the poster list without null and expired posters, as filtered in hasData.
            List<DefaultListBean.Poi.Detail.Promotion.Poster> posters = new ArrayList<>();
            for (DefaultListBean.Poi.Detail.Promotion.Poster poster : ((DefaultListBean.Poi) item).getDetail().getPromotion().getPosters()) {
                if (poster != null && !DateUtil.isBefore(poster.getEnd_date(), DateUtil.today())) {
                    posters.add(poster);
                }
            }
            return posters;
        } else {
            return null;
        }
    }


    /**
     * Precondition: view must be a PosterViewHolder and data a Poster, or the casts throw
     * ClassCastException.
     */
    @Override
    public void bind(Object view, Object data) {
        ((PosterViewHolder) view).setPoster((DefaultListBean.Poi.Detail.Promotion.Poster) data);
    }
}
