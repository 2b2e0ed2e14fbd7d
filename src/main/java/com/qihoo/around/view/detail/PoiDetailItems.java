/*
 * Builds the detail card for one point of interest. The constructor copies the POI and its
 * optional detail record into fields, then calls init() once they are all set. createItems turns
 * those fields into an ordered list of DetailItem rows, each given a layout id and a visibility
 * worked out from the has/is helpers. The row classes hold this card as owner and read its
 * package-visible fields and public helpers when they bind their views. Icon and title rows share
 * generic layout ids and are told apart by the parent row passed to setParent.
 */
package com.qihoo.around.view.detail;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.R;
import com.qihoo.around._public.session.SessionStore;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.util.AppUtil;
import com.qihoo.around.view.BaseCard;
import com.qihoo.haosou.msearchpublic.util.Log;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PoiDetailItems extends BaseCard {
	
	/**
	 * Format for the hotel booking page: the first %s takes the hotel id, the second the
	 * URL-encoded POI name.
	 */
	public static String HOTEL_URL_FORMAT = "http://m.map.example/hotel/?hotelid=%s&hotelname=%s";

    /**
     * Returns null for an empty price or the exact text "0", but not for "0.0": that gives the
     * unit string plus "0.0", while hasAvgPrice reports false.
     */
    final String formatPrice() {
        if (TextUtils.isEmpty(avgPrice) || avgPrice.equals("0")) {
            return null;
        }
        return context.getString(R.string.price_unit) + avgPrice;
    }

    /**
     * Top-level POI fields are always copied. Detail fields stay at their defaults (null, 0 or
     * false) when the POI has no detail.
     */
    public PoiDetailItems(DefaultListBean.Poi poi, Context context) {
        super(context);
        DefaultListBean.Poi.Detail detail = poi.getDetail();

        poiName = poi.getName();
        categoryType = poi.getCategoryType();
        category = poi.getCategory();
        address = poi.getAddress();
        poiX = poi.getX();
        poiY = poi.getY();
        pguid = poi.getPguid();

        List<String> tels = poi.getTels();
        if (tels != null && tels.size() > 0) {
            // Keeps the first number that passes either the landline or the mobile check. If none
            // passes, tel stays null and the phone row is hidden.
            for (String number : tels) {
                if (AppUtil.isPhoneNumber(number) || AppUtil.isMobileNumber(number)) {
                    tel = number;
                    break;
                }
            }
        }

        if (detail != null) {
            photoUrl = detail.getPhoto_url();
            avgRating = detail.getAvgRating();
            avgPrice = detail.getAvgPrice();
            hasWifi = detail.getHas_wifi();
            hasPark = detail.getHas_park();
            hasPrivateRooms = detail.getHas_private_rooms();
            hasCreditCard = detail.getHas_credit_card();
            orderingUrl = detail.getOrdering_murl();
            hasNowait = detail.getHas_nowait();
            hours = detail.getHours();
            bookUrl = detail.getBook_url();
            hospitalRegisterUrl = detail.getHospital_register_url();
            level = detail.getLevel();

            // 从预定链接中取出酒店id
            if (!TextUtils.isEmpty(bookUrl)) {
                // Group 2 holds only the digits, and only the first match is used. For
                // "...?hotelid=123&x=1", hotelId becomes "123". With no match, hotelId stays null.
                final Pattern pattern = Pattern.compile("(hotelid=(\\d+))");
                Matcher matcher = pattern.matcher(bookUrl);
                if (matcher.find()) {
                    hotelId= matcher.group(2);
                }
            }

            id = detail.getId();
            // The no-wait id is read only when both the source and its no-wait entry exist.
            if (detail.getSource() != null && detail.getSource().getMeiwei_nowait() != null) {
                meiweiNowaitId = detail.getSource().getMeiwei_nowait().getId();
            }
            // hasBusInfo becomes true only when bus info is present and isEmpty reports false.
            // Otherwise it keeps its default of false.
            if (detail.getBus_info() != null) {
            	if(!detail.getBus_info().isEmpty()){
            		hasBusInfo = true;
            	}
            }
        }

        // Runs last, so anything init() reaches already sees the fully filled fields.
        init();
    }

    public String getCurrentLat() {
        return SessionStore.getInstance().getLongitude();
    }

    public String getCurrentLng() {
        return SessionStore.getInstance().getLatitude();
    }

    // 构建预定酒店的url
    public String buildBookUrl() {
        // Stays null when bookUrl is empty. addBookItem then hides the booking row.
        String result = null;

        if (!TextUtils.isEmpty(bookUrl)) {
            // If encoding fails, for example because poiName is null, the exception is logged and
            // the name part of the URL stays empty.
            String encodedHotelName = "";
            try {
                encodedHotelName = URLEncoder.encode(poiName, "UTF-8");
            } catch (Exception e) {
                Log.e(e.getMessage());
            }
            // hotelId may be null when bookUrl held no hotelid. String.format then writes the text
            // "null" in its place.
            String formatedHotelUrl = String.format(HOTEL_URL_FORMAT, hotelId, encodedHotelName);

            // Stat parameters are appended to the formatted hotel URL. The result is logged on
            // each call, and addBookItem calls this too.
            result = PushHelper.appendStatParams(context, formatedHotelUrl, "hotel_book", "");

            Logger.log("hotelurl", result);

        }

        return result;
    }

    public boolean hasAvgPrice() {
        // A price that is empty, not a number, or numerically zero gives false. "35" gives true,
        // while "0.00" and "abc" give false.
        boolean result = false;
        if (!TextUtils.isEmpty(avgPrice)) {
            try {
                if (Float.parseFloat(avgPrice) != 0) {
                    result = true;
                }
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    public boolean hasAvgRating() {
        boolean result = false;
        // Any value that parses as a float counts, including "0". Only empty or unparsable text
        // gives false.
        if (!TextUtils.isEmpty(avgRating)) {
            try {
                Float.parseFloat(avgRating);
                result = true;
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    public boolean hasRatingInfo() {
        // Drives the rating layout: a category alone is enough even without a rating.
        return !TextUtils.isEmpty(category) || hasAvgRating();
    }

    public boolean hasAnyFacility() {
        // hasPrivateRooms and a non-zero price also count here, so the price layout can show when
        // none of the card, park or wifi rows do.
        return hasWifi() || hasPark() || hasCreditCard() || hasPrivateRooms() || hasAvgPrice();
    }

    public boolean hasWifi() {
        // The facility flags are ints, and only the exact value 1 counts as present. 0, 2 or -1
        // all give false.
        return hasWifi == 1;
    }

    public boolean hasPark() {
        return hasPark == 1;
    }

    public boolean hasCreditCard() {
        return hasCreditCard == 1;
    }

    public boolean hasOrdering() {
        return !TextUtils.isEmpty(orderingUrl);
    }

    public boolean hasNowait() {
        return hasNowait == 1;
    }

    public boolean hasPrivateRooms() {
        return hasPrivateRooms == 1;
    }

    public boolean isHotel() {
        return TextUtils.isEmpty(category) ? false : category.equals("hotel");
    }

    public boolean isHouse() {
        return TextUtils.isEmpty(category) ? false : category.equals("house");
    }

    public boolean isCatering() {
        // Unlike the other category checks, an empty or null category counts as catering. The
        // no-wait row can therefore show for POIs with no category.
        return TextUtils.isEmpty(category) ? true : category.equals("catering");
    }

    public boolean isHospital() {
        return TextUtils.isEmpty(category) ? false : category.equals("hospital");
    }
    
    public boolean isMarket() {
        return TextUtils.isEmpty(category) ? false : category.equals("market");
    }
    
    public boolean hasBusInfoFlag(){
    	return hasBusInfo;
    }

    //酒店用房价后缀、房屋出租是租金、其余是人均
    public String getPriceLabel() {
        if (isHotel()) {
            return context.getString(R.string.hotel_price_suffix);
        } else if (isHouse()) {
            return context.getString(R.string.detail_house_price);
        } else {
            return context.getString(R.string.detail_per_price);
        }
    }

    public String getTypeLabel() {
        // Hospitals show their level instead of the category type. Either value may be null, which
        // hides the title type row.
        if (isHospital()) {
            return level;
        } else {
            return categoryType;
        }
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_default_title;
    }

    @Override
    public List<DetailItem> createItems() {
        // Order matters. Each parent row (order, lineup, book, hospital date, market bus) must be
        // created before its icon and title rows, because those read the field the parent call has
        // just assigned. Swapping them would pass null or a stale row to setParent.
        ArrayList<DetailItem> items = new ArrayList<DetailItem>();
        addAddressItem(items);
        addTelItem(items);
        addCardItem(items);
        addParkItem(items);
        addWifiItem(items);
        addOrderItem(items);
        addOrderIconItem(items);
        addOrderTitleItem(items);
        addColumnsItem(items);
        addColumnsLineItem(items);
        addTitleImageItem(items);
        addPriceItem(items);
        addPricePerPersonItem(items);
        addRatingItem(items);
        addTitleTextItem(items);
        addTitleTypeItem(items);
        addLineupItems(items);
        addLineupTitleItem(items);
        addLineupIconItem(items);
        addBookItem(items);
        addBookIconItem(items);
        addBookTitleItem(items);
        addHospitalDateItem(items);
        addHospitalIconItem(items);
        addHospitalTitleItem(items);
        addMarketBusItem(items);
        addMarketIconItem(items);
        addMarketTitleItem(items);
        addRatingLayoutItem(items);
        addPriceLayoutItem(items);
        addFavoriteItem(items);
        addFavoriteLayoutItem(items);
        return items;
    }

    public void addAddressItem(List<DetailItem> items) {
        addressItem = new AddressItem(this);
        addressItem.setVisible(true).setLayoutId(R.id.detail_address);
        items.add(addressItem);
    }

    public void addTelItem(List<DetailItem> items) {
        telItem = new PhoneItem(this);
        // The phone row depends only on whether the constructor found a valid number.
        telItem.setVisible(!TextUtils.isEmpty(tel)).setLayoutId(R.id.detail_tel_layout);
        items.add(telItem);
    }

    public void addCardItem(List<DetailItem> items) {
        cardItem = new HasCardItem(this);
        cardItem.setVisible(hasCreditCard()).setLayoutId(R.id.has_card);
        items.add(cardItem);
    }

    public void addParkItem(List<DetailItem> items) {
        parkItem = new HasParkItem(this);
        parkItem.setVisible(hasPark()).setLayoutId(R.id.has_park);
        items.add(parkItem);
    }

    public void addWifiItem(List<DetailItem> items) {
        wifiItem = new HasWifiItem(this);
        wifiItem.setVisible(hasWifi()).setLayoutId(R.id.has_wifi);
        items.add(wifiItem);
    }

    public void addOrderItem(List<DetailItem> items) {
        orderItem = new CityUrlItem(this);
        orderItem.setVisible(hasOrdering()).setLayoutId(R.id.order);
        items.add(orderItem);
    }

    public void addOrderIconItem(List<DetailItem> items) {
        orderIconItem = new ReserveIconItem(this);
        // Icon and title rows are always marked visible. Whether they appear is governed through
        // the parent row they are attached to.
        orderIconItem.setVisible(true).setLayoutId(R.id.detail_column_icon).setParent(orderItem);
        items.add(orderIconItem);
    }

    public void addOrderTitleItem(List<DetailItem> items) {
        orderTitleItem = new ReserveLabelItem(this);
        orderTitleItem.setVisible(true).setLayoutId(R.id.detail_column_title).setParent(orderItem);
        items.add(orderTitleItem);
    }

    public void addColumnsItem(List<DetailItem> items) {
        columnsItem = new ColumnsLayoutItem(this);
        // The columns container shows when either the ordering column or the no-wait column
        // exists.
        columnsItem.setLayoutId(R.id.detail_columns_layout).setVisible(hasOrdering() || hasNowait());
        items.add(columnsItem);
    }

    public void addColumnsLineItem(List<DetailItem> items) {
        columnsLineItem = new ColumnsLineItem(this);
        // The divider between the two columns shows only when both exist. With just one column,
        // there is nothing to separate.
        columnsLineItem.setLayoutId(R.id.detail_columns_line).setVisible(hasOrdering() && hasNowait());
        items.add(columnsLineItem);
    }

    public void addTitleImageItem(List<DetailItem> items) {
        titleImageItem = new TitleImageItem(this);
        titleImageItem.setLayoutId(R.id.detail_title_image).setVisible(!TextUtils.isEmpty(photoUrl));
        items.add(titleImageItem);
    }

    public void addPriceItem(List<DetailItem> items) {
        priceItem = new AvgPriceItem(this);
        priceItem.setLayoutId(R.id.price).setVisible(hasAvgPrice());
        items.add(priceItem);
    }

    private void addPricePerPersonItem(List<DetailItem> items) {
        pricePerPersonItem = new PricePerPersonItem(this);
        // Shares its visibility with the price value, so the label never appears without a price.
        pricePerPersonItem.setLayoutId(R.id.price_perperson).setVisible(hasAvgPrice());
        items.add(pricePerPersonItem);
    }

    private void addRatingItem(List<DetailItem> items) {
        ratingItem = new RatingItem(this);
        // Hospitals never show the rating row, even when a rating parses.
        ratingItem.setLayoutId(R.id.detail_rating).setVisible(hasAvgRating() && !isHospital());
        items.add(ratingItem);
    }

    private void addTitleTextItem(List<DetailItem> items) {
        titleTextItem = new InfoItem(this);
        titleTextItem.setLayoutId(R.id.detail_title_text).setVisible(true);
        items.add(titleTextItem);
    }

    private void addTitleTypeItem(List<DetailItem> items) {
        titleTypeItem = new TitleTypeItem(this);
        // Uses getTypeLabel, so a hospital without a level hides this row even when categoryType
        // is set.
        titleTypeItem.setLayoutId(R.id.detail_title_type).setVisible(!TextUtils.isEmpty(getTypeLabel()));
        items.add(titleTypeItem);
    }

    private void addLineupItems(List<DetailItem> items) {
        lineupItem = new UrlLinkItem(this);
        // Needs a catering category (or no category) and a no-wait flag of exactly 1.
        lineupItem.setLayoutId(R.id.lineup).setVisible(isCatering() && hasNowait());
        items.add(lineupItem);
    }

    public void addLineupTitleItem(List<DetailItem> items) {
        lineupTitleItem = new WaitLabelItem(this);
        lineupTitleItem.setLayoutId(R.id.detail_column_title).setVisible(true).setParent(lineupItem);
        items.add(lineupTitleItem);
    }

    public void addLineupIconItem(List<DetailItem> items) {
        lineupIconItem = new WaitIconItem(this);
        lineupIconItem.setLayoutId(R.id.detail_column_icon).setVisible(true).setParent(lineupItem);
        items.add(lineupIconItem);
    }

    public void addBookItem(List<DetailItem> items) {
        bookItem = new NavigationItem(this);
        // buildBookUrl is called here only to test for a result. It returns non-null whenever
        // bookUrl is non-empty, even if no hotel id was parsed.
        bookItem.setLayoutId(R.id.detail_book).setVisible(isHotel() && !TextUtils.isEmpty(buildBookUrl()));
        items.add(bookItem);
    }

    public void addBookIconItem(List<DetailItem> items) {
        bookIconItem = new BookIconItem(this);
        bookIconItem.setLayoutId(R.id.detail_column_icon).setVisible(true).setParent(bookItem);
        items.add(bookIconItem);
    }

    public void addBookTitleItem(List<DetailItem> items) {
        bookTitleItem = new BookRoomLabelItem(this);
        bookTitleItem.setLayoutId(R.id.detail_column_title).setVisible(true).setParent(bookItem);
        items.add(bookTitleItem);
    }

    public void addHospitalDateItem(List<DetailItem> items) {
        hospitalDateItem = new WebsiteItem(this);
        // Shown only for hospitals that carry a registration URL.
        hospitalDateItem.setLayoutId(R.id.detail_hospital_date).setVisible(isHospital() && !TextUtils.isEmpty(hospitalRegisterUrl));
        items.add(hospitalDateItem);
    }

    public void addHospitalIconItem(List<DetailItem> items) {
        hospitalIconItem = new HospitalIconItem(this);
        hospitalIconItem.setLayoutId(R.id.detail_column_icon).setVisible(true).setParent(hospitalDateItem);
        items.add(hospitalIconItem);
    }

    public void addHospitalTitleItem(List<DetailItem> items) {
        hospitalTitleItem = new HospitalRegisterLabelItem(this);
        hospitalTitleItem.setLayoutId(R.id.detail_column_title).setVisible(true).setParent(hospitalDateItem);
        items.add(hospitalTitleItem);
    }
    
    public void addMarketBusItem(List<DetailItem> items){
    	marketBusItem = new SubwayItem(this);
    	// Bus info is only shown for markets.
    	marketBusItem.setLayoutId(R.id.detail_market_bus).setVisible(isMarket() && hasBusInfoFlag());
    	items.add(marketBusItem);
    }

    public void addMarketIconItem(List<DetailItem> items){
    	marketIconItem = new BusIconItem(this);
    	marketIconItem.setLayoutId(R.id.detail_column_icon).setVisible(true).setParent(marketBusItem);
    	items.add(marketIconItem);
    }
    
    public void addMarketTitleItem(List<DetailItem> items){
    	marketTitleItem = new BusLabelItem(this);
    	marketTitleItem.setLayoutId(R.id.detail_column_title).setVisible(true).setParent(marketBusItem);
    	items.add(marketTitleItem);
    }
    
    public void addRatingLayoutItem(List<DetailItem> items) {
        ratingLayoutItem = new RatingLayoutItem(this);
        // Example: a POI with category "hotel" and an empty avgRating still shows this layout,
        // because the category is non-empty.
        ratingLayoutItem.setLayoutId(R.id.rating_layout).setVisible(hasRatingInfo());
        items.add(ratingLayoutItem);
    }

    public void addPriceLayoutItem(List<DetailItem> items) {
        priceLayoutItem = new PriceLayoutItem(this);
        // Hospitals hide the price and facility block, matching the rating row rule.
        priceLayoutItem.setLayoutId(R.id.price_layout).setVisible(hasAnyFacility() && !isHospital());
        items.add(priceLayoutItem);
    }

    public void addFavoriteItem(List<DetailItem> items) {
        favoriteItem = new FavorIconItem(this);
        favoriteItem.setLayoutId(R.id.poi_favorite).setVisible(true);
        items.add(favoriteItem);
    }

    public void addFavoriteLayoutItem(List<DetailItem> items) {
        favoriteLayoutItem = new FavorItem(this);
        favoriteLayoutItem.setLayoutId(R.id.favorite_layout).setVisible(true);
        items.add(favoriteLayoutItem);
    }

    /**
     * Fields without private are read directly by the row classes in this package.
     */
    private String id;
    String meiweiNowaitId;
    String poiName;
    String address;
    private String poiX;
    private String poiY;
    String tel;
    String photoUrl;
    String avgRating;
    private String avgPrice;
    private int hasWifi;
    private int hasPark;
    private int hasPrivateRooms;
    private int hasCreditCard;
    String orderingUrl;
    private int hasNowait;
    private String hours;
    private String bookUrl;
    String hospitalRegisterUrl;
    private String level;
    private String category;
    private String categoryType;
    String pguid;
    private String hotelId;
    private boolean hasBusInfo;
    /**
     * References to the created rows. Parent rows are kept so that the following child rows can
     * attach to them.
     */
    private DetailItem addressItem;
    private DetailItem telItem;
    private DetailItem cardItem;
    private DetailItem parkItem;
    private DetailItem wifiItem;
    private DetailItem orderItem;
    private DetailItem orderIconItem;
    private DetailItem orderTitleItem;
    private DetailItem columnsItem;
    private DetailItem columnsLineItem;
    private DetailItem titleImageItem;
    private DetailItem priceItem;
    private DetailItem pricePerPersonItem;
    private DetailItem ratingItem;
    private DetailItem titleTextItem;
    private DetailItem titleTypeItem;
    private DetailItem lineupItem;
    private DetailItem lineupTitleItem;
    private DetailItem lineupIconItem;
    private DetailItem bookItem;
    private DetailItem bookIconItem;
    private DetailItem bookTitleItem;
    private DetailItem hospitalDateItem;
    private DetailItem hospitalIconItem;
    private DetailItem hospitalTitleItem;
    private DetailItem marketBusItem;
    private DetailItem marketIconItem;
    private DetailItem marketTitleItem;
    private DetailItem ratingLayoutItem;
    private DetailItem priceLayoutItem;
    private DetailItem favoriteItem;
    private DetailItem favoriteLayoutItem;
}
