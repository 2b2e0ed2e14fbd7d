/*
 * Backs a beauty-services list: an optional service banner card on top, followed by one row per
 * POI. setPois and setServiceCard only store source data. The rows shown come from items, which
 * BeautySearchFilter rebuilds from those sources and swaps in before notifying the adapter, so a
 * filter pass must run after either setter before changes appear. getView picks a layout by the
 * card class of each item, reuses holders kept in the view tag, and binds text, rating, price and
 * images fetched through the HttpManager image loader. Taps go to ServiceClickListener for banner
 * entries and to PoiShareClickListener for POI rows.
 */
package com.qihoo.around.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qihoo.around._public.http.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.util.ViewHolderUtil;
import com.qihoo.around.view.BaseCard;
import com.qihoo.around.view.CardImageListener;
import com.qihoo.around.view.WaitingPageForList;
import com.qihoo.around.view.item.PoiItem;
import com.qihoo.around.view.item.ServiceCardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 美容列表adapter
 */
public class BeautyListAdapter extends BaseAdapter implements Filterable{

    /**
     * Used to inflate layouts and read string resources, and read by PoiShareClickListener when it
     * adds stat params.
     */
    protected Context context;
    /**
     * Holds the trimmed constraint of the last filter pass, written by BeautySearchFilter.
     */
    String keyword = "";
    /**
     * Source POIs that the filter turns into PoiItem rows; null entries are skipped there, and a
     * null list yields no POI rows.
     */
    protected List<DefaultListBean.Poi> pois = new ArrayList<>();
    /**
     * Source for the banner row; when non-null, the filter puts a ServiceCardItem at index 0,
     * ahead of every POI row.
     */
    protected DefaultListBean.BeautyContent.ServiceCard serviceCard;
    /**
     * Fallback image shown when there is no loader or no photo URL; it is also passed to
     * CardImageListener.
     */
    protected int defaultImageId = R.drawable.default_beauty_list;

    /**
     * The cards actually displayed; getCount, getItemViewType and getView all index into it.
     * BeautySearchFilter.publishResults replaces or clears it.
     */
    public List<BaseCard> items = new ArrayList<BaseCard>();
    private Filter filter;
    /**
     * pageSource and pageTag are only forwarded to PushHelper.appendStatParams when a POI row is
     * tapped.
     */
    protected String pageSource;
    protected String pageTag;

    /**
     * View type ids must stay within 0 to getViewTypeCount() - 1, because the list widget uses
     * them to pick a recycle pool.
     */
    private final int viewTypeBanner = 0;
    private final int viewTypePoi = 1;
    private final int viewTypeBus = 2;
    private final int viewTypeUnknown = 3;

    public BeautyListAdapter(Context context,String pageSource,String pageTag){
        // The filter keeps a reference to this adapter and writes to its items and keyword fields.
        this.filter = new BeautySearchFilter(this);
        this.context = context;
        this.pageSource = pageSource;
        this.pageTag = pageTag;
    }

    /**
     * Only stores the list; the visible rows change after the next filter pass.
     */
    public void setPois(List<DefaultListBean.Poi> poiList){
        this.pois = poiList;
    }

    /**
     * Only stores the card; the banner row appears or changes after the next filter pass.
     */
    public void setServiceCard(DefaultListBean.BeautyContent.ServiceCard serviceCard){
        this.serviceCard = serviceCard;
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    /**
     * 列表数据量
     * @return
     */
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 获取当前选项
     * @param position
     * @return
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * 当前选项的ID
     * @param position
     * @return
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 当前item type index
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {

        // ServiceCardItem maps to the banner type and PoiItem to the POI type; any other card
        // class gets type 2.
        return items.get(position) instanceof ServiceCardItem ?  viewTypeBanner :
                items.get(position) instanceof PoiItem ? viewTypePoi : viewTypeBus;
    }

    /**
     * 显示type总数量
     * @return
     */
    @Override
    public int getViewTypeCount() {
        // Three types, matching the ids 0, 1 and 2 that getItemViewType returns.
        return 3;
    }

    /**
     * 获取View,返回View实例
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int viewType = getItemViewType(position);
        BeautyBannerHolder bannerHolder = null;
        PoiItemHolder itemHolder = null;
        // A null view or a WaitingPageForList placeholder carries no holder, so a fresh layout is
        // inflated. Otherwise the recycled view comes from the pool for this same type, and its
        // tag holds the matching holder.
        if (convertView == null || convertView instanceof WaitingPageForList) {
            switch (viewType){
                case viewTypeBanner:
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.beauty_banner,null);
                    bannerHolder = new BeautyBannerHolder();
                    bannerHolder.root = convertView;
                    bannerHolder.logo = (ImageView) convertView.findViewById(R.id.beauty_banner_logo);
                    bannerHolder.titleText = (TextView) convertView.findViewById(R.id.beauty_banner_title);
                    bannerHolder.merchantsLayout = (LinearLayout) convertView.findViewById(R.id.beauty_banner_merchants);
                    bannerHolder.priceText = (TextView) convertView.findViewById(R.id.beauty_banner_price);
                    bannerHolder.detailText = (TextView) convertView.findViewById(R.id.beauty_banner_detail);
                    convertView.setTag(bannerHolder);
                    break;
                case viewTypePoi:
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.item_default_list,null);
                    itemHolder = new PoiItemHolder();
                    itemHolder.root = convertView;
                    // Child views go into the holder, so rebinding a recycled view needs no
                    // further lookups.
                    itemHolder.titleText = (TextView) ViewHolderUtil.findViewWithCache(convertView, R.id.item_default_title);
                    itemHolder.image = (ImageView) ViewHolderUtil.findViewWithCache(convertView, R.id.item_default_image);
                    itemHolder.ratingBar = (RatingBar) ViewHolderUtil.findViewWithCache(convertView, R.id.item_default_ratingbar);
                    itemHolder.priceText = (TextView) ViewHolderUtil.findViewWithCache(convertView, R.id.item_default_price);
                    itemHolder.priceUnitText = (TextView) ViewHolderUtil.findViewWithCache(convertView, R.id.item_default_price_unit);
                    itemHolder.addressText = (TextView) ViewHolderUtil.findViewWithCache(convertView, R.id.item_default_address);
                    itemHolder.distanceText = (TextView)ViewHolderUtil.findViewWithCache(convertView, R.id.item_default_distance);
                    itemHolder.couponText = (TextView) ViewHolderUtil.findViewWithCache(convertView, R.id.item_default_inform_coupon);
                    itemHolder.dividerImage = (ImageView)ViewHolderUtil.findViewWithCache(convertView, R.id.item_default_divide_line);
                    convertView.setTag(itemHolder);
                    break;
                default:
                    break;
            }
        }else{
            switch (viewType){
                case viewTypeBanner:
                    bannerHolder = (BeautyBannerHolder)convertView.getTag();
                    break;
                case viewTypePoi:
                    itemHolder = (PoiItemHolder)convertView.getTag();
                    break;
            }
        }

        switch (viewType){
            case viewTypeBanner:
                String url ;
                if(items.get(position) instanceof ServiceCardItem) {
                    DefaultListBean.BeautyContent.ServiceCard serviceCard = ((ServiceCardItem) items.get(position)).serviceCard;
                    // Title and info are only written when non-empty, so a recycled banner
                    // otherwise keeps its earlier text.
                    if (serviceCard != null) {
                        if (!TextUtils.isEmpty(serviceCard.getTitle())) {
                            bannerHolder.titleText.setText(serviceCard.getTitle());
                        }
                        if (!TextUtils.isEmpty(serviceCard.getInfo())) {
                            bannerHolder.detailText.setText(serviceCard.getInfo());
                        }
                        url = serviceCard.getPhoto_url();
                        ImageLoader loader = HttpManager.getInstance().getImageLoader();
                        // The view is tagged with the URL requested for it, and CardImageListener
                        // gets the same URL along with the fallback image. With no loader or an
                        // empty URL, the fallback is set directly.
                        bannerHolder.logo.setTag(url);

                        if (loader == null || TextUtils.isEmpty(url)) {
                            bannerHolder.logo.setImageResource(defaultImageId);
                        } else {
                            loader.get(url,
                                    new CardImageListener(bannerHolder.logo, QihooApplication.getInstance(), ImageView.ScaleType.FIT_XY,
                                            true, this.defaultImageId, url), 0, 0, ImageRequest.class);
                        }
                        // totalPrice ends as the lowest price among the services: it takes the
                        // first price, then any smaller one, and restarts from the next price
                        // after a zero. For prices 38, 25, 30 it becomes 25, shown as the RMB
                        // string followed by 25.0. If it stays 0, the price text is not set.
                        float totalPrice = 0;
                        if (serviceCard.getServices() != null && serviceCard.getServices().size() != 0) {
                            // Merchant rows are rebuilt only when there are services, so old rows
                            // are cleared only in that case.
                            bannerHolder.merchantsLayout.removeAllViews();
                            List<DefaultListBean.BeautyContent.ServiceCard.Services> services = serviceCard.getServices();
                            int i = 0;
                            for (DefaultListBean.BeautyContent.ServiceCard.Services innerService : services) {
                                if (innerService != null) {
                                    View child = LayoutInflater.from(this.context).inflate(R.layout.beauty_banner_merchants, null);
                                    TextView merchantsBtn = (TextView) child.findViewById(R.id.beauty_banner_merchants_btn);
                                    TextView merchantsTitle = (TextView) child.findViewById(R.id.beauty_banner_merchants_title);
                                    TextView merchantsInfo = (TextView) child.findViewById(R.id.beauty_banner_merchants_info);
                                    View divider = child.findViewById(R.id.beauty_banner_merchants_divider);
                                    if (!TextUtils.isEmpty(innerService.getName())) {
                                        merchantsTitle.setText("[" + innerService.getName() + "]");
                                    }
                                    if (!TextUtils.isEmpty(innerService.getIntro())) {
                                        merchantsInfo.setText(innerService.getIntro());
                                    }
                                    // Each merchant row opens its own service through
                                    // ServiceClickListener.
                                    child.setOnClickListener(new ServiceClickListener(this,innerService));
                                    float servicePrice = innerService.getPrice();
                                    if (totalPrice == 0 || servicePrice < totalPrice) {
                                        totalPrice = servicePrice;
                                    }
                                    // i counts the rows added so far; when it equals the last
                                    // index of services, that row's divider is hidden. With no
                                    // null entries this is the final row.
                                    if (i == services.size() - 1) {
                                        divider.setVisibility(View.GONE);
                                    }
                                    bannerHolder.merchantsLayout.addView(child);
                                    i++;
                                }
                            }
                        }
                        if (totalPrice != 0) {
                            bannerHolder.priceText.setText(context.getString(R.string.RMB) + String.valueOf(totalPrice));
                        }
                    }
                }
                break;
            case viewTypePoi:
                if(items.get(position) instanceof PoiItem){
                    final DefaultListBean.Poi poi = ((PoiItem)items.get(position)).poi;
                    if (!TextUtils.isEmpty(poi.getName())) {
                        itemHolder.titleText.setText(poi.getName());
                    } else {
                        itemHolder.titleText.setText("");
                    }
                    if (!TextUtils.isEmpty(poi.getAddress())) {
                        itemHolder.addressText.setText(poi.getAddress());
                    } else {
                        itemHolder.addressText.setText("");
                    }
                    // Distance is meters as a string. A non-numeric value hides the distance
                    // view.
                    if (!TextUtils.isEmpty(poi.getDistance())){
                        String distaceStrs = poi.getDistance();
                        // Made visible first, because a recycled row may have hidden it on an
                        // earlier bind.
                        itemHolder.distanceText.setVisibility(View.VISIBLE);
                        try {
                            float distance = Float.parseFloat(distaceStrs);
                            // 1000 m or more is shown in kilometres with one decimal, e.g. 1534
                            // becomes 1.5km. Below that the value is truncated to whole metres, so
                            // 850.7 shows as 850m.
                            if(distance >= 1000){
                                itemHolder.distanceText.setText(String.format("%#.1fkm",distance/1000));
                            }else {
                                itemHolder.distanceText.setText(String.format("%dm", (int) distance));
                            }
                        } catch (NumberFormatException e) {
                            itemHolder.distanceText.setVisibility(View.GONE);
                        }
                    }else{
                        itemHolder.distanceText.setVisibility(View.GONE);
                    }

                    final DefaultListBean.Poi.Detail detail = poi.getDetail();
                    if(detail != null) {
                        // An empty or literal "null" rating is replaced with "0.0" in the detail
                        // object itself, so the parse below receives a number.
                        if (TextUtils.isEmpty(detail.getAvgRating()) || detail.getAvgRating().equals("null")) {
                            detail.setAvgRating("0.0");
                        }
                        itemHolder.ratingBar.setRating(Float.parseFloat(detail.getAvgRating()));

                        // The coupon text and its divider line are shown or hidden together.
                        if (!TextUtils.isEmpty(poi.getGroupon())) {
                            itemHolder.couponText.setVisibility(View.VISIBLE);
                            itemHolder.dividerImage.setVisibility(View.VISIBLE);
                            itemHolder.couponText.setText(poi.getGroupon());
                        }else{
                            itemHolder.dividerImage.setVisibility(View.GONE);
                            itemHolder.couponText.setVisibility(View.GONE);
                        }

                        // Empty, "null", "0" and "0.0" all mean no price: the detail is set to
                        // "0.0" and the price and unit views are hidden. Any other string is shown
                        // as given after the RMB string, without parsing.
                        if (TextUtils.isEmpty(detail.getAvgPrice()) || detail.getAvgPrice().equals("null") || detail.getAvgPrice().equals("0")||detail.getAvgPrice().equals("0.0")) {
                            detail.setAvgPrice("0.0");
                            itemHolder.priceText.setVisibility(View.GONE);
                            itemHolder.priceUnitText.setVisibility(View.GONE);
                        } else {
                            itemHolder.priceText.setVisibility(View.VISIBLE);
                            itemHolder.priceUnitText.setVisibility(View.VISIBLE);
                            itemHolder.priceText.setText(context.getString(R.string.RMB) + detail.getAvgPrice());
                        }
                        url = detail.getPhoto_url();
                        ImageLoader loader = HttpManager.getInstance().getImageLoader();
                        itemHolder.image.setTag(url);

                        if (loader == null || TextUtils.isEmpty(url)) {
                            itemHolder.image.setImageResource(defaultImageId);
                        } else {
                            loader.get(url,
                                    new CardImageListener(itemHolder.image, QihooApplication.getInstance(), ImageView.ScaleType.FIT_XY,
                                            true, this.defaultImageId, url), 0, 0, ImageRequest.class);
                        }
                    }else {
                        // Without detail, the row falls back to the default image, a zero rating
                        // and no price or coupon, clearing whatever a recycled view may still
                        // show.
                        itemHolder.image.setImageResource(defaultImageId);
                        if(itemHolder.priceText != null){
                            itemHolder.priceText.setVisibility(View.GONE);
                            itemHolder.priceUnitText.setVisibility(View.GONE);
                        }
                        itemHolder.ratingBar.setRating(0);
                        itemHolder.dividerImage.setVisibility(View.GONE);
                        itemHolder.couponText.setVisibility(View.GONE);
                    }
                    // The click listener is replaced on each bind, so a recycled row opens the POI
                    // it now shows.
                    convertView.setOnClickListener(new PoiShareClickListener(this,poi));
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Child views of the banner layout, stored in the view tag for reuse.
     */
    class BeautyBannerHolder{
        TextView titleText;
        TextView priceText;
        TextView detailText;
        LinearLayout merchantsLayout;
        View root;
        ImageView logo;
    }

    /**
     * Child views of a POI row layout, stored in the view tag so recycled rows can be rebound.
     */
    class PoiItemHolder{
        View root;
        TextView titleText;
        TextView priceText;
        TextView priceUnitText;
        TextView addressText;
        TextView distanceText;
        TextView couponText;
        ImageView image;
        ImageView dividerImage;
        RatingBar ratingBar;
    }

}
