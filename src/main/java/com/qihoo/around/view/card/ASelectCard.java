/*
 * Card view that shows a titled list of selected items, on the same hot-show layout as the credit
 * and hot-show cards. bindData shows or hides the card depending on whether the bean has items.
 * When it does, a new SelectAdapter is set as both the list's adapter and its item-click listener.
 */
package com.qihoo.around.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.around.R;
import com.qihoo.around.adapter.SelectAdapter;
import com.qihoo.around.bean.card.AroundCardBean;
import com.qihoo.around.view.LinearLayoutForListView;

public class ASelectCard extends LinearLayout {

    /**
     * Saved by initView so that bindData can construct the adapter.
     */
    private Context context;

    private AroundTitle title;
    private LinearLayoutForListView list;
    private SelectAdapter adapter;


    public ASelectCard(Context context) {
        super(context);
        this.initView(context);
    }

    public ASelectCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public ASelectCard(Context context, AttributeSet attrs, int defStyle) {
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
     * A null bean, or a null or empty data list, sets the card to GONE. Otherwise the card is set
     * VISIBLE, the header is bound with card_area, and a new adapter over bean.data is installed.
     * Exceptions are printed and not rethrown.
     */
    public void bindData(AroundCardBean bean, String card_area) {
        try {
            if (bean == null || bean.data == null || bean.data.size() < 1) {
                this.setVisibility(View.GONE);
            } else {
                this.setVisibility(View.VISIBLE);
                title.bind(bean.title, bean.icon, bean.jump_title, card_area, bean.h5_url, bean.native_url);

                this.adapter = new SelectAdapter(this.context, bean.data);
                list.setAdapter(adapter);
                list.setOnItemClickListener(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
