/*
 * Card for one user review. It copies the content, rating and time, and chooses one URL to open on
 * click: the ads URL when it is non-empty, otherwise the detail URL. It builds time, rating and
 * content binders for the review item layout. A click posts a WebViewBridge.ConfigData event for
 * that URL on the event bus.
 */
package com.qihoo.around.view.detail;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.R;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.view.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class ReviewView extends BaseCard {

    public String time;
    public int rate;
    public String url;
    public String content;

    private DetailItem timeBinder;
    private DetailItem ratingBinder;
    private DetailItem contentBinder;



    /**
     * The data parameter is a local bean that shadows nothing stored. Only its content, rate and
     * time are kept.
     */
    public ReviewView(DefaultListBean.Poi.Detail.Review data, String detailUrl, String adsUrl, Context parent) {
        super(parent, true);
        content = data.getContent();
        rate = data.getRate();
        time = data.getTime();
        // With adsUrl "" and a non-empty detailUrl, url becomes detailUrl. If both are empty or
        // null, url stays empty and clicks do nothing.
        if (!TextUtils.isEmpty(adsUrl)) {
            url = adsUrl;
        } else {
            url = detailUrl;
        }
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_review_item;
    }


    @Override
    public List<DetailItem> createBinders() {
        List<DetailItem> binderItems = new ArrayList<DetailItem>();
        addTimeBinder(binderItems);
        addRatingBinder(binderItems);
        addContentBinder(binderItems);
        return binderItems;
    }

    public void addTimeBinder(List<DetailItem> binderItems) {
        timeBinder = new ReviewTimeBinder(this);
        timeBinder.setLayoutId(R.id.review_time).setVisible(true);
        binderItems.add(timeBinder);
    }

    public void addRatingBinder(List<DetailItem> binderItems) {
        ratingBinder = new ReviewRatingBinder(this);
        // A rate of 0 hides the rating view. Any other value, including a negative one, shows it.
        ratingBinder.setLayoutId(R.id.review_rating).setVisible(rate != 0);
        binderItems.add(ratingBinder);
    }

    public void addContentBinder(List<DetailItem> binderItems) {
        contentBinder = new ReviewContentBinder(this);
        contentBinder.setLayoutId(R.id.review_content).setVisible(true);
        binderItems.add(contentBinder);
    }

    @Override
    public void onItemClick() {
        // Guarding on the URL means a review without any link is inert on click rather than
        // posting an empty config.
        if (!TextUtils.isEmpty(url)) {
            QEventBus.getEventBus().post(
                    new WebViewBridge.ConfigData(url, false, null, false)
            );
        }
    }

    @Override
    public int getItemType() {
        return 6;
    }

}
