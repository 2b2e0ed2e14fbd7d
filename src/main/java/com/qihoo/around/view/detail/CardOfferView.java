/*
 * Shows one card offer as three rows: data site, detail and time range. Each row's item class
 * calls back into this card's getters when binding. Each row is marked visible only when its
 * getter returns non-empty text at the moment the item is created. The constructor stores the
 * offer and then calls initItems.
 */
package com.qihoo.around.view.detail;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.R;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.view.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class CardOfferView extends BaseCard {

    private DefaultListBean.Poi.Detail.CardOffer offer;
    private DetailItem typeItem;
    private DetailItem detailItem;
    private DetailItem timeItem;

    /**
     * Prefix used by getTimeRange when only an end time is known; it is public static and not
     * final, so assigning it changes the text of every card.
     */
    public static String untilPrefix = "截止到 ";
    public static String rangeSeparator = " 至 ";

    public CardOfferView(DefaultListBean.Poi.Detail.CardOffer offer, Context context) {
        super(context);
        this.offer = offer;
        initItems();
    }

    public String getSite() {
        return offer.getDatasite();
    }

    public String getDetail() {
        return offer.getDetail();
    }

    /**
     * Joins start and end with rangeSeparator when both are present, returns the start alone when
     * only it is set, and returns untilPrefix plus the end when only the end is set. It returns
     * null when the offer is null or both times are empty, so the time row is then hidden; for
     * example start 09:00 and end 18:00 give 09:00, the separator, then 18:00.
     */
    public String getTimeRange() {
        if (offer != null) {
            if (!TextUtils.isEmpty(offer.starttime) && !TextUtils.isEmpty(offer.endtime)) {
                return offer.starttime + rangeSeparator + offer.endtime;
            } else if (!TextUtils.isEmpty(offer.starttime)) {
                return offer.starttime;
            } else if (!TextUtils.isEmpty(offer.endtime)) {
                return untilPrefix + offer.endtime;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_card_item;
    }

    @Override
    public List<DetailItem> createItems() {
        List<DetailItem> items = new ArrayList<DetailItem>();
        addTypeItem(items);
        addDetailItem(items);
        addTimeItem(items);
        return items;
    }

    private void addTypeItem(List<DetailItem> items) {
        typeItem = new CardTypeItem(this);
        typeItem.setLayoutId(R.id.card_type).setVisible(!TextUtils.isEmpty(getSite()));
        items.add(typeItem);
    }

    private void addDetailItem(List<DetailItem> items) {
        detailItem = new CardDetailItem(this);
        detailItem.setLayoutId(R.id.card_detail).setVisible(!TextUtils.isEmpty(getDetail()));
        items.add(detailItem);
    }

    private void addTimeItem(List<DetailItem> items) {
        timeItem = new CardTimeItem(this);
        timeItem.setLayoutId(R.id.card_time).setVisible(!TextUtils.isEmpty(getTimeRange()));
        items.add(timeItem);
    }

    @Override
    public int getSectionType() {
        return 4;
    }

    @Override
    public boolean isCollapsible() {
        return true;
    }

}
