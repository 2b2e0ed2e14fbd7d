/*
 * Turns one coupon bean into a promotion row with five items: discount, struck-through market
 * price, price, logo image and source label. Each item class reads this card's fields or
 * getSourceLabel when binding. The constructor copies every bean value before calling initItems.
 * Tapping the card opens murlQ, or murl when murlQ is empty, by posting it on the event bus.
 */
package com.qihoo.around.view.detail;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.events.WebViewBridge.ConfigData;
import com.qihoo.around.bean.PromotionBean;
import com.qihoo.around.view.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class CouponView extends BaseCard {

    /**
     * discount, marketPrice, photoUrl and price are package-private so DiscountItem,
     * MarketPriceItem, PromotionLogoItem and PriceItem can read them when binding.
     */
    float discount;
    float marketPrice;
    private String murlQ;
    private String name;
    String photoUrl;
    float price;
    private String murl;
    private String srcName;

    private DetailItem discountItem;
    private DetailItem marketPriceItem;
    private DetailItem priceItem;
    private DetailItem logoItem;
    private DetailItem sourceItem;

    public CouponView(PromotionBean.Poi.Detail.Coupons coupon,Context context){
        super(context,true);
        this.discount = coupon.getDiscount();
        this.marketPrice = coupon.getMarket_price();
        this.murlQ = coupon.getMurl_q();
        this.name = coupon.getName();
        this.photoUrl = coupon.getPhoto_url();
        this.price = coupon.getPrice();
        this.murl = coupon.getMurl();
        this.srcName = coupon.getSrc_name();
        initItems();
    }

    /**
     * With a source name, the label is that name in 【】 brackets, a space, then the coupon name, so
     * srcName A and name B give 【A】 B. Without a source name it is the coupon name alone, which is
     * null or empty whenever the name is.
     */
    public String getSourceLabel() {
        return TextUtils.isEmpty(srcName) ? name : "【" + srcName + "】" + " " + name;
    }

    @Override
    public int getLayoutId() {
        return R.layout.promotion_listview_item;
    }

    @Override
    public List<DetailItem> createItems() {
        List<DetailItem> items = new ArrayList<DetailItem>();
        addDiscountItem(items);
        addMarketPriceItem(items);
        addPriceItem(items);
        addLogoItem(items);
        addSourceItem(items);
        return items;
    }

    public void addDiscountItem(List<DetailItem> items) {
        discountItem = new DiscountItem(this);
        // Only a discount of exactly zero hides the row; any other value, negative included, shows
        // it.
        discountItem.setLayoutId(R.id.promotion_listview_discount).setVisible(!(discount == 0));
        items.add(discountItem);
    }

    public void addMarketPriceItem(List<DetailItem> items) {
        marketPriceItem = new MarketPriceItem(this);
        marketPriceItem.setLayoutId(R.id.promotion_listview_market_price).setVisible(true);
        items.add(marketPriceItem);
    }

    public void addPriceItem(List<DetailItem> items) {
        priceItem = new PriceItem(this);
        priceItem.setLayoutId(R.id.promotion_listview_price).setVisible(true);
        items.add(priceItem);
    }

    public void addLogoItem(List<DetailItem> items) {
        logoItem = new PromotionLogoItem(this);
        logoItem.setLayoutId(R.id.promotion_listview_logo).setVisible(true);
        items.add(logoItem);
    }

    public void addSourceItem(List<DetailItem> items) {
        sourceItem = new PromotionSourceItem(this);
        sourceItem.setLayoutId(R.id.promotion_listview_source).setVisible(!TextUtils.isEmpty(getSourceLabel()));
        items.add(sourceItem);
    }

    @Override
    public int getSectionType() {
        return 2;
    }

    @Override
    public void onClick() {
        // murlQ is used whenever it is non-empty; if both links are empty, nothing is posted.
        String url = TextUtils.isEmpty(murlQ) ? murl : murlQ;
        if (!TextUtils.isEmpty(url)) {
            QEventBus.getEventBus().post(new ConfigData(url, false, null, false));
        }
    }
}
