/*
 * Group-buy section that shows the POI detail's coupons, each as a CouponView, under a header with
 * the coupon icon. hasData requires an item, a detail and a non-empty coupon list. getData returns
 * that list as it is, without filtering out null entries.
 */
package com.qihoo.around.listadapter.section;

import android.content.Context;

import com.qihoo.around.R;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.bean.PromotionBean;
import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.view.BaseDataView;
import com.qihoo.around.view.detail.CouponView;
import com.qihoo.around.view.detail.SectionHeaderView;

import java.util.List;

public class GroupBuySection extends SectionBase {
    static public String TITLE = "团购";


    public GroupBuySection(DefaultListBean.Poi item, List<String> tags) {
        super(TITLE, item, tags);
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public BaseDataView createItemView(AdapterItem data, int type, Context context) {
        // data is cast to the coupon type of PromotionBean, not of DefaultListBean, so getData's
        // entries must be of that type or the cast throws.
        return new CouponView((PromotionBean.Poi.Detail.Coupons) data, context);
    }

    @Override
    public BaseDataView createView(Context context) {
        return new SectionHeaderView(TITLE, R.drawable.coupon_icon, context);
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

    @Override
    public Object getData() {
        if (hasData()) {
            return ((DefaultListBean.Poi) item).getDetail().getCoupons();
        } else {
            return null;
        }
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
        return !isEmptyList(m.getDetail().getCoupons());
    }
}
