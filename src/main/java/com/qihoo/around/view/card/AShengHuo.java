/*
 * Card that lays out its items as stacked rows inside one container. An even item count becomes
 * rows of two (AShengHuoItem2). An odd count becomes one row of three (AShengHuoItem3) followed by
 * rows of two. Each bind removes the earlier rows and builds new row views, handing each its own
 * item list.
 */
package com.qihoo.around.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.around.R;
import com.qihoo.around.bean.card.AroundCardBean;

import java.util.ArrayList;
import java.util.List;

public class AShengHuo extends LinearLayout {

    private AroundTitle title;
    /**
     * Parent that receives the row views built in bindData.
     */
    private LinearLayout container;

    public AShengHuo(Context context) {
        super(context);
        initView();
    }

    public AShengHuo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AShengHuo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

        inflate(getContext(), R.layout.around_card_zhaishenghuo, this);
        title = (AroundTitle) findViewById(R.id.around_card_title);
        container = (LinearLayout) findViewById(R.id.around_card_zhaishenghuo);
    }

    /**
     * At least two items are required, so a null bean, null data, or zero or one item hides the
     * card. Exceptions are printed and swallowed.
     */
    public void bindData(AroundCardBean aroundCardBean, String card_area) {
        try {
            if (aroundCardBean == null || aroundCardBean.data == null
                    || aroundCardBean.data.size() < 2) {
                this.setVisibility(View.GONE);
            } else {
                title.bind(aroundCardBean.title, aroundCardBean.icon, aroundCardBean.jump_title, card_area, aroundCardBean.h5_url, aroundCardBean.native_url);
                // Rows from an earlier bind are dropped first, so rebinding does not append to the
                // old rows.
                container.removeAllViews();
                // Even counts split evenly into pairs. For example, 4 items give two rows of two.
                if (aroundCardBean.data.size() % 2 == 0) {

                    List<AroundCardBean.ItemBean> items = new ArrayList<AroundCardBean.ItemBean>();
                    for (int i = 0; i < aroundCardBean.data.size(); i++) {
                        items.add(aroundCardBean.data.get(i));
                        if (items.size() == 2) {
                            AShengHuoItem2 item2 = new AShengHuoItem2(getContext());
                            item2.setData(items);
                            container.addView(item2);
                            // A new list is started after each pair, so each row keeps its own
                            // two-item list rather than sharing one that is later changed.
                            items = new ArrayList<AroundCardBean.ItemBean>();
                        }
                    }
                } else {

                    // Here the count is odd and at least 3, so the first three items exist. The
                    // remainder is even, so it splits into pairs exactly. For example, 7 items
                    // give one row of three, then two rows of two.
                    List<AroundCardBean.ItemBean> items = new ArrayList<AroundCardBean.ItemBean>();
                    for (int i = 0; i < 3; i++) {
                        items.add(aroundCardBean.data.get(i));
                    }
                    AShengHuoItem3 item3 = new AShengHuoItem3(getContext());
                    item3.setData(items);
                    container.addView(item3);
                    List<AroundCardBean.ItemBean> item2s = new ArrayList<AroundCardBean.ItemBean>();
                    for (int i = 3; i < aroundCardBean.data.size(); i++) {
                        item2s.add(aroundCardBean.data.get(i));
                        if (item2s.size() == 2) {
                            AShengHuoItem2 item2 = new AShengHuoItem2(getContext());
                            item2.setData(item2s);
                            container.addView(item2);
                            item2s = new ArrayList<AroundCardBean.ItemBean>();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
