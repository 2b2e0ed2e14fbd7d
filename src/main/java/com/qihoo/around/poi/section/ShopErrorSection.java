/*
 * Header-only section linking to an error-report page built from the POI's pguid; it is shown
 * whenever a POI is present.
 */
package com.qihoo.around.poi.section;

import android.content.Context;

import com.qihoo.around.bean.DefaultListBean.Poi;
import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.shop.ShopUtils;
import com.qihoo.around.view.BaseDataView;
import com.qihoo.around.view.detail.SectionHeaderView;

public class ShopErrorSection extends BaseSection {
    private static String label = "商家信息报错";

    public ShopErrorSection(Poi source) {
        super(label, source);
    }

    @Override
    public boolean hasData() {
        return item != null;
    }

    @Override
    public BaseDataView createItemView(AdapterItem item, Context context) {
        return null;
    }

    @Override
    public BaseDataView createView(Context context) {
        // Casts item to Poi, so hasData should have returned true first.
        String detailUrl = ShopUtils.buildErrorReportUrl(((Poi) item).getPguid());

        return new SectionHeaderView(label, detailUrl, true, true, context);
    }

    @Override
    public String getTitle() {
        return label;
    }

    /**
     * There is no body: createItemView returns null as well.
     */
    @Override
    public Object getData() {
        return null;
    }
}
