/*
 * Merchant notice section that shows the entries of a POI's map_activity list whose type is
 * "activity", each as a MapActivityView, under a header. It reads the same list as
 * ExpertReviewSection, which takes the "article" entries instead, so one list can feed both
 * sections. hasData builds and stores the filtered list, and getData reruns it before returning
 * the field.
 */
package com.qihoo.around.listadapter.section;

import android.content.Context;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.view.BaseDataView;
import com.qihoo.around.view.detail.MapActivityView;
import com.qihoo.around.view.detail.SectionHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家公告-map_activity
 */
public class MerchantNoticeSection extends SectionBase {

    /**
     * Holds the last non-empty filtered list; getData returns null instead whenever hasData now
     * finds none.
     */
    private List<DefaultListBean.Poi.Detail.MapActivity> mapActivities;

    public MerchantNoticeSection(DefaultListBean.Poi item, List<String> tags) {
        super("商家公告", item, tags);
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
        List<DefaultListBean.Poi.Detail.MapActivity> activities = new ArrayList<>();
        for (DefaultListBean.Poi.Detail.MapActivity activity : detail.getMap_activity()) {
            if (activity == null) {
                continue;
            }
            if (activity.getType() == null) {
                continue;
            }
            // The type match is exact and case-sensitive; null entries and entries without a type
            // are skipped before it.
            if (!activity.getType().equals("activity")) {
                continue;
            }
            activities.add(activity);
        }
        if (activities.isEmpty()) {
            return false;
        }
        mapActivities = activities;
        return true;
    }

    @Override
    public BaseDataView createItemView(AdapterItem data, int type, Context context) {
        return new MapActivityView((DefaultListBean.Poi.Detail.MapActivity) data, context);
    }

    @Override
    public BaseDataView createView(Context context) {
        // The title text is written out here, in the constructor and in getTitle, so all three
        // must change together.
        return new SectionHeaderView("商家公告", context);
    }

    @Override
    public String getTitle() {
        return "商家公告";
    }

    @Override
    public Object getData() {
        if (hasData()) {
            return mapActivities;
        } else {
            return null;
        }
    }

    @Override
    public int getViewType() {
        return 3;
    }
}
