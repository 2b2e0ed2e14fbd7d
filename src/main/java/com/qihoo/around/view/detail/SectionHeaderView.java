/*
 * Builds a section header card with a title, an arrow and a divider item; the arrow and divider
 * are visible only when the constructor asked for them. Each constructor stores its fields before
 * calling initItems, since createItems reads showArrow and showDivider when it sets visibility.
 * Applying the filter posts the header's scheme URL as a ConfigData event on the event bus when
 * one was given.
 */
package com.qihoo.around.view.detail;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.events.WebViewBridge.ConfigData;
import com.qihoo.around.view.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class SectionHeaderView extends BaseCard {
    String title;
    private boolean showArrow = false;
    private DetailItem arrowItem;
    private String schemeUrl;
    private DetailItem titleItem;
    private DetailItem dividerItem;
    private boolean showDivider = false;
    /**
     * -1 means no type index; only the (title, typeIndex, context) constructor sets another value,
     * which hasTypeIndex reports.
     */
    int typeIndex = -1;

    public SectionHeaderView(String title, int typeIndex, Context context) {
        super(context, true);
        this.title = title;
        this.typeIndex = typeIndex;
        initItems();
    }

    /**
     * Leaves the arrow and divider hidden and sets no scheme URL, so applyFilter posts nothing.
     */
    public SectionHeaderView(String title, Context context) {
        super(context, true);
        this.title = title;
        initItems();
    }

    /**
     * Shows the arrow when hasMore is true; the divider stays hidden.
     */
    public SectionHeaderView(String title, String url, boolean hasMore, Context context) {
        super(context, true);
        showArrow = hasMore;
        this.title = title;
        schemeUrl = url;
        initItems();
    }

    public SectionHeaderView(String title, String url, boolean hasMore, boolean hasDivider, Context context) {
        super(context, true);
        this.title = title;
        schemeUrl = url;
        showArrow = hasMore;
        showDivider = hasDivider;
        initItems();
    }

    public boolean hasTypeIndex() {
        return typeIndex != -1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_card_title;
    }

    @Override
    public List<DetailItem> createItems() {
        List<DetailItem> items = new ArrayList<DetailItem>();
        addTitleItem(items);
        addArrowItem(items);
        addDividerItem(items);
        return items;
    }

    public void addTitleItem(List<DetailItem> items) {
        // The title item is a HeaderIconBinder, the arrow a SpacerBinder and the divider a
        // DividerBinder, each given this card.
        titleItem = new HeaderIconBinder(this);
        titleItem.setLayoutId(R.id.detail_card_title).setVisible(true);
        items.add(titleItem);
    }

    public void addArrowItem(List<DetailItem> items) {
        arrowItem = new SpacerBinder(this);
        arrowItem.setLayoutId(R.id.detail_card_title_arrow).setVisible(showArrow);
        items.add(arrowItem);
    }

    public void addDividerItem(List<DetailItem> items) {
        dividerItem = new DividerBinder(this);
        dividerItem.setLayoutId(R.id.module_divider).setVisible(showDivider);
        items.add(dividerItem);
    }

    @Override
    public void applyFilter() {
        // A null or empty schemeUrl makes applyFilter a no-op.
        if (!TextUtils.isEmpty(schemeUrl)) {
            QEventBus.getEventBus().post(new ConfigData(schemeUrl, false, null, false));
        }
    }

    @Override
    public int getSectionType() {
        return 1;
    }

}
