/*
 * User review section that shows a POI's reviews that are not null and have non-empty content,
 * each as a ReviewView. The reviews sit under a header that receives a review URL. hasData filters
 * and stores the list, getData reruns hasData and returns it, and getOrder gives the section a
 * fixed order value of 3.
 */
package com.qihoo.around.listadapter.section;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.view.BaseDataView;
import com.qihoo.around.view.detail.ReviewView;
import com.qihoo.around.view.detail.SectionHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 网友评论-review
 */
public class ReviewSection extends SectionBase {

    static public String TITLE = "网友评论";

    /**
     * Filtered reviews from the last hasData call that found any.
     */
    private List<DefaultListBean.Poi.Detail.Review> reviews;

    public ReviewSection(DefaultListBean.Poi item, List<String> tags) {
        super(TITLE, item, tags);
    }

    /**
     * 过滤review为空时，返回 false
     */
    @Override
    public boolean hasData() {
        if (item == null) {
            return false;
        }
        DefaultListBean.Poi m = (DefaultListBean.Poi) item;
        DefaultListBean.Poi.Detail detail = m.getDetail();
        if (detail == null) {
            return false;
        }
        if (isEmptyList(detail.getReviews())) {
            return false;
        }
        List<DefaultListBean.Poi.Detail.Review> reviews = new ArrayList<>();
        for (DefaultListBean.Poi.Detail.Review review : detail.getReviews()) {
            if (review == null) {
                continue;
            }
            if (TextUtils.isEmpty(review.getContent())) {
                continue;
            }
            reviews.add(review);
        }
        if (reviews.isEmpty()) {
            return false;
        }
        this.reviews = reviews;
        return true;
    }

    @Override
    public int getViewType() {
        // The other sections here return 3; this one returns -1.
        return -1;
    }

    @Override
    public BaseDataView createItemView(AdapterItem data, int type, Context context) {
        // Both review URLs of the detail are passed along with every review.
        return new ReviewView((DefaultListBean.Poi.Detail.Review) data, ((DefaultListBean.Poi) item).getDetail().getReview_url(),((DefaultListBean.Poi) item).getDetail().getReview_murl(), context);
    }


    /**
     * 优先使用review_murl
     */
    @Override
    public BaseDataView createView(Context context) {
        // The detail is read without a null check, so this relies on hasData having found a
        // detail.
        DefaultListBean.Poi.Detail d = ((DefaultListBean.Poi) item).getDetail();
        String murl = d.getReview_murl();
        // An empty or null review_murl falls back to review_url; the empty branch just keeps murl.
        if(!TextUtils.isEmpty(murl)){
        }else{
            murl = d.getReview_url();
        }
        return new SectionHeaderView(TITLE,murl, true, context);
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

    @Override
    public Object getData() {
        if (hasData()) {
            return reviews;
        } else {
            return null;
        }
    }

    @Override
    public int getOrder() {
        // Lower than the SectionBase default of Integer.MAX_VALUE.
        return 3;
    }
}
