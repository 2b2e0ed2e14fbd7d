/*
 * Expandable detail card of six links around a location, each added always visible to its fixed
 * layout id. The latitude, longitude and city code are package-private so the link items built
 * with this card can read them when clicked. createItems creates a fresh item of each kind on
 * every call and keeps it in a field.
 */
package com.qihoo.around.view.detail;

import android.content.Context;

import com.qihoo.around.R;
import com.qihoo.around.view.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class NearbyMapView extends BaseCard {

    /**
     * Category strings shared as public statics; FoodLinkItem passes FOOD_TYPE into its URL.
     */
    public static String FOOD_TYPE = "美食";
    public static String HOTEL_TYPE = "酒店";
    public static String SCENIC_TYPE = "景点";
    public static String BANK_TYPE = "银行";
    public static String SHOPPING_TYPE = "购物";
    public static String AROUND_TAG = "around";

    private DetailItem foodItem;
    private DetailItem cinemaItem;
    private DetailItem hotelItem;
    private DetailItem sceneItem;
    private DetailItem bankItem;
    private DetailItem buyItem;

    /**
     * Coordinates are kept as strings, as passed to the constructor, and handed as strings to
     * ShenbianUrls.
     */
    String latitude;
    String longitude;
    String cityCode;

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public int getRowLimit() {
        return 15;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_around;
    }

    @Override
    public int getType() {
        return 15;
    }

    public NearbyMapView(String latitude, String longitude, String cityCode, Context context) {
        super(context);
        this.latitude = latitude;
        this.longitude = longitude;
        // All three fields are assigned before init(), so anything init() sets off already sees
        // them.
        this.cityCode = cityCode;
        init();
    }

    /**
     * Each field holds the class created in its add method, e.g. cinemaItem is a MapLinkItem and
     * buyItem a DrivingLinkItem.
     */
    @Override
    public List<DetailItem> createItems() {
        List<DetailItem> items = new ArrayList<>();
        addFoodItem(items);
        addCinemaItem(items);
        addHotelItem(items);
        addSceneItem(items);
        addBankItem(items);
        addBuyItem(items);
        return items;
    }

    public void addFoodItem(List<DetailItem> items) {
        foodItem = new FoodLinkItem(this);
        foodItem.setLayoutId(R.id.detail_around_food).setVisible(true);
        items.add(foodItem);
    }

    public void addCinemaItem(List<DetailItem> items) {
        cinemaItem = new MapLinkItem(this);
        cinemaItem.setLayoutId(R.id.detail_around_cinema).setVisible(true);
        items.add(cinemaItem);
    }

    public void addHotelItem(List<DetailItem> items) {
        hotelItem = new NavigateBinder(this);
        hotelItem.setLayoutId(R.id.detail_around_hotel).setVisible(true);
        items.add(hotelItem);
    }

    public void addSceneItem(List<DetailItem> items) {
        sceneItem = new NearbyLinkItem(this);
        sceneItem.setLayoutId(R.id.detail_around_scene).setVisible(true);
        items.add(sceneItem);
    }

    public void addBankItem(List<DetailItem> items) {
        bankItem = new TransitLinkItem(this);
        bankItem.setLayoutId(R.id.detail_around_bank).setVisible(true);
        items.add(bankItem);
    }

    public void addBuyItem(List<DetailItem> items) {
        buyItem = new DrivingLinkItem(this);
        buyItem.setLayoutId(R.id.detail_around_buy).setVisible(true);
        items.add(buyItem);
    }

}
