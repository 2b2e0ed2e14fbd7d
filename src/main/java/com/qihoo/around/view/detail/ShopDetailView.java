/*
 * Keeps the notice string read from the detail bean at construction. One item bound to the
 * highlight view id displays it, using the scene highlight layout shared with other detail cards.
 */
package com.qihoo.around.view.detail;

import android.content.Context;

import com.qihoo.around.R;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.view.BaseCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-item card showing the shop notice text. The item is always visible, so an empty notice
 * shows an empty text view.
 */
public class ShopDetailView extends BaseCard {

    String shopInform;


    private DetailItem highlightItem;

    public ShopDetailView(DefaultListBean.Poi.Detail detail, Context context) {
        super(context);
        this.shopInform = detail.getShopInform();
        // initItems runs only after shopInform is set, so the item it builds can already see the
        // notice.
        initItems();
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_scene_highlight;
    }

    @Override
    public List<DetailItem> createItems() {
        List<DetailItem> items = new ArrayList<DetailItem>();
        addHighlightItem(items);
        return items;
    }

    public void addHighlightItem(List<DetailItem> items) {
        highlightItem = new SceneHighlightItem(this);
        // Visibility is fixed to true, with no check on shopInform.
        highlightItem.setLayoutId(R.id.detail_scene_highlight).setVisible(true);
        items.add(highlightItem);
    }

    @Override
    public int getSectionType() {
        return 12;
    }
}
