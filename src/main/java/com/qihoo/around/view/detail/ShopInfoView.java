/*
 * Shows a shop's facility icons and opening hours as two rows. The constructor copies four integer
 * flags and the hours string out of the detail bean, then calls initItems. getFacilities turns
 * each flag equal to 1 into a label and icon pair, and getHoursText adds a prefix to the hours.
 * FacilityItemsBinder and HoursItem call those two methods when binding, and each row is visible
 * only when its method returns something non-empty.
 */
package com.qihoo.around.view.detail;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.R;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.view.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class ShopInfoView extends BaseCard {

    public static String hoursPrefix = "营业时间: ";

    /**
     * A facility flag counts as present only when it is exactly 1; 0, 2 or any other value means
     * absent.
     */
    private int has_wifi;
    private int has_park;
    private int has_private_rooms;
    private int has_credit_card;
    private String hours;

    private DetailItem wifiItem;
    private DetailItem hoursItem;

    public ShopInfoView(DefaultListBean.Poi.Detail detail, Context context) {
        super(context);
        this.has_wifi = detail.getHas_wifi();
        this.has_park = detail.getHas_park();
        this.has_private_rooms = detail.getHas_private_rooms();
        this.has_credit_card = detail.getHas_credit_card();
        this.hours = detail.getHours();
        initItems();
    }

    /**
     * Returns null or empty hours unchanged, which keeps the hours row hidden. Otherwise the
     * prefix is prepended, so hours 10:00-22:00 become hoursPrefix followed by 10:00-22:00.
     */
    public String getHoursText() {
        return TextUtils.isEmpty(hours) ? hours : hoursPrefix + hours;
    }

    public boolean isPrivateRooms() {
        return this.has_private_rooms == 1;
    }

    public boolean isWifi() {
        return this.has_wifi == 1;
    }

    public boolean isPark() {
        return this.has_park == 1;
    }

    public boolean isCreditCard() {
        return this.has_credit_card == 1;
    }

    /**
     * Builds a new list on every call, in wifi, parking, private room, credit card order; with no
     * flag set to 1 it returns an empty list, not null.
     */
    public List<Facility> getFacilities() {
        List<Facility> facilities = new ArrayList<Facility>();
        if (isWifi()) {
            facilities.add(new Facility("WiFi", R.drawable.wifi_icon));
        }
        if (isPark()) {
            facilities.add(new Facility("停车", R.drawable.park_icon));
        }
        if (isPrivateRooms()) {
            facilities.add(new Facility("包厢", R.drawable.private_room_icon));
        }
        if (isCreditCard()) {
            facilities.add(new Facility("刷卡", R.drawable.card_icon));
        }

        return facilities;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_hour_wifis;
    }

    @Override
    public List<DetailItem> createItems() {
        List<DetailItem> items = new ArrayList<DetailItem>();
        addFacilityItem(items);
        addHoursItem(items);
        return items;
    }

    public void addFacilityItem(List<DetailItem> items) {
        wifiItem = new FacilityItemsBinder(this);
        // The facility row is visible only when at least one of the four flags is 1.
        wifiItem.setLayoutId(R.id.wifis_layout)
                .setVisible(getFacilities() != null && !getFacilities().isEmpty());
        items.add(wifiItem);
    }

    public void addHoursItem(List<DetailItem> items) {
        hoursItem = new HoursItem(this);
        hoursItem.setLayoutId(R.id.detail_hour).setVisible(!TextUtils.isEmpty(getHoursText()));
        items.add(hoursItem);
    }

    @Override
    public int getSectionType() {
        return 13;
    }

    @Override
    public boolean isCollapsible() {
        return true;
    }

    /**
     * Pairs a label with an icon resource for one facility; as a non-static inner class, each
     * instance also holds a reference to its ShopInfoView.
     */
    public class Facility {
        public Facility(String label, int iconRes) {
            setLabel(label);
            setIconRes(iconRes);
        }
        String label;
        int iconRes;

        public String getLabel() {
            return label;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }
    }

}
