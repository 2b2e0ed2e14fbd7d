/*
 * Card view that shows a titled list of hot-show items, using the same layout and views as the
 * credit and select cards. bindData hides the card when there is no data. Otherwise it shows the
 * card, binds the header, and sets a fresh HotShowAdapter as both the list's adapter and its
 * row-click listener.
 */
package com.qihoo.around.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.around.R;
import com.qihoo.around.adapter.HotShowAdapter;
import com.qihoo.around.bean.card.AroundCardBean;
import com.qihoo.around.view.LinearLayoutForListView;

public class AHotShowCard extends LinearLayout {

    /**
     * Stored in initView for use when the adapter is built in bindData.
     */
    private Context context;

    private AroundTitle title;
    private LinearLayoutForListView list;
    private HotShowAdapter adapter;


    public AHotShowCard(Context context) {
        super(context);
        this.initView(context);
    }

    public AHotShowCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public AHotShowCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(this.context, R.layout.around_card_hotshow, this);
        title = (AroundTitle) this.findViewById(R.id.around_card_title);
        list = (LinearLayoutForListView) this.findViewById(R.id.hotshow_list);
    }

    /**
     * A null bean, or a null or empty data list, hides the card. Otherwise the card is shown, and
     * the previous adapter is replaced by one over bean.data. Exceptions are printed and
     * swallowed, so a failure partway through leaves the card partly bound.
     */
    public void bindData(AroundCardBean bean, String card_area) {
        try {
            if (bean == null || bean.data == null || bean.data.size() < 1) {
                this.setVisibility(View.GONE);
            } else {
                this.setVisibility(View.VISIBLE);
                title.bind(bean.title, bean.icon, bean.jump_title, card_area, bean.h5_url, bean.native_url);

                // Unlike the credit and select cards, card_area is also passed into the adapter as
                // well as the header.
                this.adapter = new HotShowAdapter(this.context, bean.data, card_area);
                list.setAdapter(adapter);
                list.setOnItemClickListener(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
