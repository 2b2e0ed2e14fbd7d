package com.qihoo.around.adapter.poilist.group;

import com.qihoo.around.adapter.PosterAdapter;
import com.qihoo.around.adapter.poilist.ItemData;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.listadapter.section.PromotionSection;

import java.util.List;

/** The poi's PromotionSection as a group of items. */
public class ActionGroup extends GroupEntry {
    public ActionGroup(DefaultListBean.Poi poi, List<String> keywords) {
        super(new PromotionSection(poi, keywords), poi, keywords);
    }

    /** Each shown poster is also handed to the adapter's poster list. */
    @Override
    public void onItemAdded(PosterAdapter adapter, ItemData item) {
        adapter.addPoster((DefaultListBean.Poi.Detail.Promotion.Poster) item);
    }
}
