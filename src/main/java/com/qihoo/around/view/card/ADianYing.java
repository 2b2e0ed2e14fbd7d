/*
 * Movie card with a title and three fixed item slots. bindData fills as many slots as the bean has
 * items, up to three, putting each ATuanGouItem into its movie mode. Every constructor inflates
 * the layout and looks up the slots, so the slot fields are set before any bind.
 */
package com.qihoo.around.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.around.R;
import com.qihoo.around.bean.card.AroundCardBean;

public class ADianYing extends LinearLayout {
    private AroundTitle title;
    ATuanGouItem item1, item2, item3;

    public ADianYing(Context context) {
        super(context);
        initView();
    }

    public ADianYing(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ADianYing(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.around_card_dianying, this);
        title = (AroundTitle) findViewById(R.id.around_card_title);
        item1 = (ATuanGouItem) findViewById(R.id.around_card_item1);
        item2 = (ATuanGouItem) findViewById(R.id.around_card_item2);
        item3 = (ATuanGouItem) findViewById(R.id.around_card_item3);
    }

    /**
     * The title is bound whenever a bean exists, even one with no items. The card is then hidden
     * when the data list is null or empty.
     */
    public void bindData(AroundCardBean bean, String card_area) {
        try {
            if (bean != null) {
                title.bind(bean.title, bean.icon, bean.jump_title, card_area, bean.h5_url, bean.native_url);
            }
            if (bean == null || bean.data == null || bean.data.size() < 1) {
                setVisibility(View.GONE);
            } else {
                // Items past the third are ignored. With fewer than three items, the unused slots
                // are left untouched: they are neither cleared nor hidden here. For example, two
                // items fill item1 and item2 only.
                if (bean.data.size() >= 3) {
                    item1.setDataDianying(bean.data.get(0));
                    item2.setDataDianying(bean.data.get(1));
                    item3.setDataDianying(bean.data.get(2));
                } else if (bean.data.size() == 2) {
                    item1.setDataDianying(bean.data.get(0));
                    item2.setDataDianying(bean.data.get(1));
                } else if (bean.data.size() == 1) {
                    item1.setDataDianying(bean.data.get(0));
                }
            }
        } catch (Exception e) {
            // Exceptions, such as a slot missing from the layout, are printed and swallowed.
            e.printStackTrace();
        }
    }
}
