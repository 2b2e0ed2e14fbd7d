/*
 * Section listing the article entries of a POI's map_activity list under a header. hasData filters
 * the entries and stores the result in articles. getData runs hasData again and returns that
 * field, so the list is rebuilt from the current detail on each call. Each article becomes an
 * ArticleView that also gets the POI's pguid, and createView supplies a SectionHeaderView with the
 * title.
 */
package com.qihoo.around.listadapter.section;

import android.content.Context;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.view.BaseDataView;
import com.qihoo.around.view.detail.ArticleView;
import com.qihoo.around.view.detail.SectionHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人评价-map_activity
 */
public class ExpertReviewSection extends SectionBase {
    static public String TYPE_ARTICLE = "article";
    static public String TITLE = "达人评价";

    /**
     * Set only by a hasData call that found at least one article. A later call that finds none
     * leaves the old list here, but getData then returns null.
     */
    private List<DefaultListBean.Poi.Detail.MapActivity> articles;

    public ExpertReviewSection(DefaultListBean.Poi item, List<String> tags) {
        super(TITLE, item, tags);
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
        DefaultListBean.Poi.Detail detail = m.getDetail();
        if (detail.getMap_activity() == null) {
            return false;
        }
        if (isEmptyList(detail.getMap_activity())) {
            return false;
        }

        // Entries that are null, have no type, or have a type other than "article" are skipped,
        // and the rest keep their order. Example: types article, activity, null, article give a
        // list of two.
        List<DefaultListBean.Poi.Detail.MapActivity> list = new ArrayList<>();

        for (DefaultListBean.Poi.Detail.MapActivity activity : detail.getMap_activity()) {
            if (activity == null) {
                continue;
            }
            if (activity.getType() == null) {
                continue;
            }
            if (activity.getType().equals(TYPE_ARTICLE)) {
                list.add(activity);
            }
        }
        if (list.isEmpty()) {
            return false;
        }
        this.articles = list;
        return true;
    }

    @Override
    public int getViewType() {
        // This is the same view type 3 as the group-buy, merchant notice, promotion and ticket
        // sections.
        return 3;
    }

    @Override
    public BaseDataView createItemView(AdapterItem data, int type, Context context) {
        // Assumes data is a MapActivity taken from getData and that item is the POI this section
        // was built with.
        return new ArticleView((DefaultListBean.Poi.Detail.MapActivity) data, ((DefaultListBean.Poi) item).getPguid(), context);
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
    public Object getData() {
        if (hasData()) {
            return articles;
        } else {
            return null;
        }
    }
}
