package com.qihoo.around.adapter;

import com.qihoo.around.bean.DefaultListBean;

/**
 * Holder of one promotion row: PromotionSection.bind hands it the poster the row shows.
 */
public class PosterViewHolder {
    DefaultListBean.Poi.Detail.Promotion.Poster poster;

    public void setPoster(DefaultListBean.Poi.Detail.Promotion.Poster poster) {
        this.poster = poster;
    }
}
