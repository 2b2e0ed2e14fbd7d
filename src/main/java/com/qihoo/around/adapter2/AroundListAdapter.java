/*
 * Renders a flat list of BaseCard rows of several kinds: coupons, filter titles, keyword rows,
 * headers, activities, features, card POIs and footers. Each row class maps to one of nine view
 * types. getView inflates a layout for a type once and caches its child views in a holder stored
 * as the view's tag. It then fills the row with text, prices, distances and images fetched through
 * the shared ImageLoader. Each bound row gets a click listener from this package that holds the
 * adapter and the row's data; CouponClickListener reads isGroupon when clicked. Rows come only
 * from the public items list, so callers must fill it and then notify the adapter.
 */
package com.qihoo.around.adapter2;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qihoo.around._public.http.ImageLoader;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around.bean.ActivitiesBean;
import com.qihoo.around.bean.CreCardBean;
import com.qihoo.around.bean.FeatureBean;
import com.qihoo.around.bean.PromotionBean;
import com.qihoo.around.view.BaseCard;
import com.qihoo.around.view.CardImageListener;
import com.qihoo.around.view.MaskImageView;
import com.qihoo.around.view.card2.ActivityItem;
import com.qihoo.around.view.card2.CardFooter;
import com.qihoo.around.view.card2.CardHeader;
import com.qihoo.around.view.card2.CardPoiItem;
import com.qihoo.around.view.card2.CouponItem;
import com.qihoo.around.view.card2.FeatureItem;
import com.qihoo.around.view.card2.FilterItem;
import com.qihoo.around.view.card2.KeywordItem;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AroundListAdapter extends BaseAdapter implements Filterable {
    /**
     * These type keys are only handed out through the getters below; nothing in this class
     * compares against them.
     */
    private final String promotionType = "promotion";
    /**
     * The typed bean lists are public and cleared together with items by clearItems, but getView
     * and getCount read only items, so these lists do not decide which rows appear.
     */
    public List<PromotionBean> promotions = new ArrayList<PromotionBean>();
    private final String activitiesType = "activities";
    public List<ActivitiesBean> activities = new ArrayList<ActivitiesBean>();
    private final String featureType = "feature";
    public List<FeatureBean> features = new ArrayList<FeatureBean>();
    private final String creCardType = "creCard";
    public List<CreCardBean> creCards = new ArrayList<CreCardBean>();
    private final String showType = "show";
    public List<ActivitiesBean> boomActivities = new ArrayList<ActivitiesBean>();

    /**
     * This is the only source of rows: getCount, getItem, getItemViewType and getView all index it
     * directly, so any change to it must be followed by notifyDataSetChanged on the UI thread.
     */
    public List<BaseCard> items = new ArrayList<BaseCard>();
    List<String> names = new ArrayList<String>();

    private ImageLoader imageLoader;
    String emptyText = "";
    String keyword = "";

    Context context;

    /**
     * The view type values must stay within 0 to viewTypeCount - 1, because ListView's recycler
     * files scrap views by this index and hands a recycled view back only for the same type.
     */
    private final int promotionItemViewType = 0;
    private final int promotionTitleViewType = 1;
    private final int boomViewType = 2;
    private final int moreViewType = 3;
    private final int activitiesViewType = 4;
    private final int featureViewType = 5;
    private final int creCardItemViewType = 6;
    private final int creCardTitleViewType = 7;
    private final int otherViewType = 8;

    /**
     * Must equal the number of distinct type values, 0 through 8. A type value at or above this
     * count would break view recycling.
     */
    private final int viewTypeCount = 9;

    /**
     * At or below this value a distance is shown in whole meters; above it, it is divided by 1000
     * and shown with one decimal, e.g. 1000 gives "1000" plus the meter unit, and 1234 gives "1.2"
     * plus the large unit.
     */
    private final int distanceThresholdMeters = 1000;

    /**
     * Read by CouponClickListener at click time to choose which statistics event a coupon click
     * records.
     */
    public boolean isGroupon = false;
    public boolean showMore = false;
    public boolean showDivider = false;

    /**
     * These unit and label strings are resolved once per adapter from the application's resources,
     * not from the context passed to the constructor.
     */
    private final String discountUnit = QihooApplication.getInstance().getResources()
            .getString(R.string.promotion_discount_unit);
    private final String priceUnit = QihooApplication.getInstance().getResources().getString(R.string.price_unit);
    private final String distanceUnit = QihooApplication.getInstance().getResources().getString(R.string.distance_unit);
    private final String distanceUnitLarge = QihooApplication.getInstance().getResources()
            .getString(R.string.distance_unit_large);
    private final String nearDistanceText = QihooApplication.getInstance().getResources()
            .getString(R.string.distance_near);
    private final String discountBelowOneText = QihooApplication.getInstance().getResources()
            .getString(R.string.discount_below_1);

    /**
     * Created once with this adapter; getFilter returns this same instance on every call.
     */
    private Filter filter = new PromotionFilter(this);
    public boolean showBadge = false;

    /**
     * The context is used to inflate row layouts and to build category TextViews. If HttpManager
     * returns no ImageLoader, every image-loading step in getView is skipped and rows keep their
     * placeholder drawables.
     */
    public AroundListAdapter(Context context) {
        super();
        this.context = context;
        imageLoader = HttpManager.getInstance().getImageLoader();
    }

    /**
     * Only empties the lists and does not notify the ListView; callers must call
     * notifyDataSetChanged afterwards or the list may read positions that no longer exist.
     */
    public void clearItems() {
        items.clear();
        promotions.clear();
        activities.clear();
        features.clear();
        creCards.clear();
        boomActivities.clear();
    }

    public String getPromotionType() {
        return promotionType;
    }

    public String getActivitiesType() {
        return activitiesType;
    }

    public String getCreCardType() {
        return creCardType;
    }

    public String getFeatureType() {
        return featureType;
    }

    public String getShowType() {
        return showType;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * The instanceof checks run in this order and the first match wins, so if one card class
     * extends another, this order decides its type. Any other BaseCard gets otherViewType and is
     * shown as an empty View.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof CouponItem) {
            return promotionItemViewType;
        } else if (items.get(position) instanceof FilterItem) {
            return promotionTitleViewType;
        } else if (items.get(position) instanceof KeywordItem) {
            return moreViewType;
        } else if (items.get(position) instanceof CardHeader) {
            return boomViewType;
        } else if (items.get(position) instanceof ActivityItem) {
            return activitiesViewType;
        } else if (items.get(position) instanceof FeatureItem) {
            return featureViewType;
        } else if (items.get(position) instanceof CardPoiItem) {
            return creCardItemViewType;
        } else if (items.get(position) instanceof CardFooter) {
            return creCardTitleViewType;
        } else {
            return otherViewType;
        }
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is just the position, so ids do not stay with an item when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Runs in three steps: inflate and build a holder when there is no view to reuse, read back
     * the holder of a recycled view, then bind the current item's data through the holder fetched
     * from the view's tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        int type = getItemViewType(position);
        // Each layout is inflated with a null root, so its own root layout params are dropped and
        // the ListView supplies default ones.
        if (result == null) {
            switch (type) {
            case promotionItemViewType: {
                result = LayoutInflater.from(context).inflate(R.layout.promotion_listview_item, null);
                PromotionHolder holder = new PromotionHolder();
                holder.itemView = result;
                holder.logo = (MaskImageView) result.findViewById(R.id.promotion_listview_logo);
                holder.source = (TextView) result.findViewById(R.id.promotion_listview_source);
                holder.price = (TextView) result.findViewById(R.id.promotion_listview_price);
                holder.marketPrice = (TextView) result.findViewById(R.id.promotion_listview_market_price);
                holder.discount = (TextView) result.findViewById(R.id.promotion_listview_discount);
                result.setTag(holder);
                break;
            }
            case moreViewType: {
                result = LayoutInflater.from(context).inflate(R.layout.promotion_more_item, null);
                MoreHolder holder = new MoreHolder();
                holder.itemView = result;
                holder.button = (TextView) result.findViewById(R.id.promotion_more_button);
                result.setTag(holder);
                break;
            }
            case promotionTitleViewType: {
                result = LayoutInflater.from(context).inflate(R.layout.promotion_listview_title, null);
                PromotionTitleHolder holder = new PromotionTitleHolder();
                holder.itemView = result;
                holder.title = (TextView) result.findViewById(R.id.promotion_title);
                holder.divider = result.findViewById(R.id.title_divider);
                holder.distance = (TextView) result.findViewById(R.id.promotion_distance);
                holder.categoryContainer = (LinearLayout) result.findViewById(R.id.title_categiry_container);
                holder.ratingBar = (RatingBar) result.findViewById(R.id.title_ratingbar);
                result.setTag(holder);
                break;
            }
            case boomViewType: {
                result = LayoutInflater.from(context).inflate(R.layout.promotion_boom_item, null);
                BoomHolder holder = new BoomHolder();
                holder.itemView = result;
                holder.button = (TextView) result.findViewById(R.id.promotion_boom_button);
                result.setTag(holder);
                break;
            }
            case activitiesViewType: {
                result = LayoutInflater.from(context).inflate(R.layout.activities_listview_item, null);
                ActivitiesHolder holder = new ActivitiesHolder();
                holder.itemView = result;
                holder.logo = (MaskImageView) result.findViewById(R.id.activities_listview_logo);
                holder.source = (TextView) result.findViewById(R.id.activities_listview_source);
                holder.price = (TextView) result.findViewById(R.id.activities_listview_price);
                holder.addr = (TextView) result.findViewById(R.id.activities_listview_addr);
                holder.time = (TextView) result.findViewById(R.id.activities_listview_time);
                holder.distance = (TextView) result.findViewById(R.id.activities_listview_distance);
                result.setTag(holder);
                break;
            }
            case featureViewType: {
                result = LayoutInflater.from(context).inflate(R.layout.feature_listview_item, null);
                FeatureHolder holder = new FeatureHolder();
                holder.photos = new ArrayList<MaskImageView>();
                holder.itemView = result;
                MaskImageView maskImageView1 = (MaskImageView) result.findViewById(R.id.feature_listview_logo1);
                holder.photos.add(maskImageView1);
                holder.brief = (TextView) result.findViewById(R.id.feature_listview_brief);
                holder.distance = (TextView) result.findViewById(R.id.feature_listview_distance);
                holder.poiName = (TextView) result.findViewById(R.id.feature_listview_poiName);
                holder.title = (TextView) result.findViewById(R.id.feature_listview_title);
                result.setTag(holder);
                break;
            }
            case creCardItemViewType: {
                result = LayoutInflater.from(context).inflate(R.layout.crecard_listview_item, null);
                CreCardHolder holder = new CreCardHolder();
                holder.itemView = result;
                holder.logo = (MaskImageView) result.findViewById(R.id.crecard_listview_logo);
                holder.datasite = (TextView) result.findViewById(R.id.crecard_listview_datasite);
                holder.marketPrice = (TextView) result.findViewById(R.id.crecard_listview_market_price);
                holder.name = (TextView) result.findViewById(R.id.crecard_listview_name);
                holder.description = (TextView) result.findViewById(R.id.crecard_listview_description);
                holder.distance = (TextView) result.findViewById(R.id.crecard_listview_distance);
                result.setTag(holder);
                break;
            }
            case creCardTitleViewType: {
                result = LayoutInflater.from(context).inflate(R.layout.crecard_listview_title, null);
                CreCardTitleHolder holder = new CreCardTitleHolder();
                holder.itemView = result;
                holder.tips = (TextView) result.findViewById(R.id.crecard_title_tips);
                result.setTag(holder);
                break;
            }
            // Unknown types get a bare View with no tag; the bind step's default branch never
            // reads a tag, so this is consistent.
            default:
                result = new View(context);
            }
        } else {
            switch (type) {
            case promotionItemViewType: {
                PromotionHolder holder = (PromotionHolder) result.getTag();
                break;
            }
            case promotionTitleViewType: {
                PromotionTitleHolder holder = (PromotionTitleHolder) result.getTag();
                break;
            }
            case moreViewType: {
                MoreHolder holder = (MoreHolder) result.getTag();
                break;
            }
            case boomViewType: {
                BoomHolder holder = (BoomHolder) result.getTag();
                break;
            }
            case activitiesViewType: {
                ActivitiesHolder holder = (ActivitiesHolder) result.getTag();
                break;
            }
            case featureViewType: {
                FeatureHolder holder = (FeatureHolder) result.getTag();
                break;
            }
            case creCardItemViewType: {
                CreCardHolder holder = (CreCardHolder) result.getTag();
                break;
            }
            case creCardTitleViewType: {
                CreCardTitleHolder holder = (CreCardTitleHolder) result.getTag();
                break;
            }
            default:
            }
        }

        // Each branch checks the item class again before casting, and sets every field it shows,
        // including to an empty string, so a recycled row never keeps text from its previous item.
        switch (type) {
        case promotionItemViewType: {
            PromotionHolder holder = (PromotionHolder) result.getTag();
            if (items.get(position) instanceof CouponItem) {
                PromotionBean.Poi.Detail.Coupons promotion = ((CouponItem) items.get(position)).coupon;
                // The placeholder is set before the asynchronous request so a recycled row does
                // not show the previous coupon's image while loading.
                holder.logo.getImageView().setImageResource(R.drawable.default_groupon_list);
                if (!TextUtils.isEmpty(promotion.getName())) {
                    // With both values the text is "【source】name". With no name the text is blank
                    // even when a source name exists.
                    if (!TextUtils.isEmpty(promotion.getSrc_name())) {
                        holder.source.setText("【" + promotion.getSrc_name() + "】" + promotion.getName());
                    } else {
                        holder.source.setText("" + promotion.getName());
                    }
                } else {
                    holder.source.setText("");
                }

                // A zero price or market price is treated as absent and shown as empty text.
                if (promotion.getMarket_price() == 0) {
                    holder.marketPrice.setText("");
                } else {
                    holder.marketPrice.setText(priceUnit + promotion.getMarket_price());
                    // Strike-through is OR-ed into the paint flags, keeping any flags already set;
                    // it is never cleared on this view type.
                    holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

                if (promotion.getPrice() == 0) {
                    holder.price.setText("");
                } else {
                    holder.price.setText(priceUnit + promotion.getPrice());
                }

                // Zero hides the badge; a value strictly between 0 and 1 shows the fixed below-one
                // text; any other value, including negatives, is shown as its string form followed
                // by the unit, e.g. 8.5 gives "8.5" plus the unit.
                if (promotion.getDiscount() == 0) {
                    holder.discount.setText("");
                    holder.discount.setVisibility(View.GONE);
                } else if (promotion.getDiscount() > 0 && promotion.getDiscount() < 1) {
                    holder.discount.setVisibility(View.VISIBLE);
                    holder.discount.setText(discountBelowOneText);
                } else {
                    holder.discount.setVisibility(View.VISIBLE);
                    holder.discount.setText(String.valueOf(promotion.getDiscount()) + discountUnit);
                }

                // Any exception from the image request is logged and swallowed, so the row is
                // still returned with its text bound.
                try {
                    if (imageLoader != null) {
                        if (holder.logo.getImageView() != null) {
                            // The ImageView is retagged with the current URL on every bind, even
                            // an empty one, and the same URL is given to CardImageListener.
                            holder.logo.getImageView().setTag(promotion.getPhoto_url());
                        }
                        if (!TextUtils.isEmpty(promotion.getPhoto_url())) {
                            imageLoader.get(promotion.getPhoto_url(), new CardImageListener(holder.logo,
                                            QihooApplication.getInstance(), ScaleType.CENTER_CROP, false, promotion.getPhoto_url()),
                                    0, 0, MAroundImageRequest.class);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                // A new listener replaces the previous one on each bind, so a recycled view always
                // opens the coupon it now shows.
                result.setOnClickListener(new CouponClickListener(this, promotion));
            }
            break;
        }
        case promotionTitleViewType: {
            PromotionTitleHolder holder = (PromotionTitleHolder) result.getTag();
            if (items.get(position) instanceof FilterItem) {
                FilterItem titleItem = (FilterItem) items.get(position);
                if (!TextUtils.isEmpty(titleItem.subtitle)) {
                    holder.title.setText(titleItem.subtitle);
                } else {
                    holder.title.setText("");
                }

                if (!TextUtils.isEmpty(titleItem.tag)) {
                    // The tag must be a numeric string in meters. It is parsed as a double and
                    // truncated, e.g. "1534.7" becomes 1534, which exceeds the threshold and is
                    // shown as "1.5" plus the large unit.
                    int distance = (int) Double.parseDouble(titleItem.tag);
                    if (distance <= distanceThresholdMeters) {
                        holder.distance.setText(distance + distanceUnit);
                    } else {
                        // String.format uses the default locale, so the decimal separator follows
                        // the device language.
                        holder.distance.setText(String.format("%.1f" + distanceUnitLarge,
                                (float) distance / (float) 1000));

                    }
                } else {
                    holder.distance.setText("");
                }
                result.setOnClickListener(new PromotionItemClickListener(this,titleItem));

                holder.ratingBar.setRating(titleItem.rating);

                int tagCount = 0;
                if (titleItem.tags != null) {
                    tagCount = titleItem.tags.size();
                }

                // Child 0 comes from the layout and is kept. Extra children added by earlier binds
                // of this recycled view are removed, so after each bind the container holds at
                // most two children.
                int childCount = holder.categoryContainer.getChildCount();
                if (childCount > 1) {
                    holder.categoryContainer.removeViews(1, childCount - 1);
                }
                // Only with two or more tags is a view added, showing the last tag, e.g. tags [a,
                // b, c] show "c". A single tag adds nothing.
                if (tagCount > 1) {
                    TextView categoryView = new TextView(context);
                    categoryView.setTextColor(context.getResources().getColorStateList(R.color.grey_text));
                    // The dimension is read in pixels, so the size is set with COMPLEX_UNIT_PX to
                    // avoid scaling it a second time.
                    categoryView.setTextSize(TypedValue.COMPLEX_UNIT_PX,               context.getResources().getDimensionPixelSize(R.dimen.around_very_small_textsize));
                    categoryView.setPadding(0,0,context.getResources().getDimensionPixelSize(R.dimen.tab_item_margin),0);
                    categoryView.setText(titleItem.tags.get(tagCount - 1));

                    holder.categoryContainer.addView(categoryView);
                }

                // The divider is hidden only for the row at position 0, so a title at the top of
                // the list has no line above it.
                if (position != 0) {
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.divider.setVisibility(View.GONE);
                }
            }
            break;
        }
        case moreViewType: {
            MoreHolder holder = (MoreHolder) result.getTag();
            if (items.get(position) instanceof KeywordItem) {
                // The button label is fixed; only the keyword differs per row and goes to the
                // click listener.
                String keywords = ((KeywordItem) items.get(position)).keyword;

                holder.button.setText(context.getString(R.string.promotion_more));
                result.setOnClickListener(new FilterTagClickListener(this,keywords));
            }
            break;
        }
        case boomViewType: {
            // Headers bind no data; they only get a NoOpClickListener.
            if (items.get(position) instanceof CardHeader) {
                result.setOnClickListener(new NoOpClickListener(this));
            }
            break;
        }
        case activitiesViewType: {
            ActivitiesHolder holder = (ActivitiesHolder) result.getTag();
            if (items.get(position) instanceof ActivityItem) {
                ActivityItem bean = (ActivityItem) items.get(position);
                holder.logo.getImageView().setImageResource(R.drawable.default_download);
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    // The title may contain HTML markup and is shown as styled text from
                    // Html.fromHtml.
                    holder.source.setText(Html.fromHtml(bean.getTitle()));
                } else {
                    holder.source.setText("");
                }

                if (!TextUtils.isEmpty(bean.getAddress())) {
                    holder.addr.setText(bean.getAddress());
                } else {
                    holder.addr.setText("");
                }

                if (!TextUtils.isEmpty(bean.getTime())) {
                    holder.time.setText(bean.getTime());
                } else {
                    holder.time.setText("");
                }

                if (!TextUtils.isEmpty(bean.getPrice())) {
                    holder.price.setText(bean.getPrice());
                } else {
                    holder.price.setText("");
                }

                // The near check uses the raw double before truncation, e.g. 4.9 shows the near
                // text, 5.0 shows "5" plus the meter unit, and 1500 shows "1.5" plus the large
                // unit.
                int distance = (int) bean.getDistance();
                if (bean.getDistance() < 5) {
                    holder.distance.setText(nearDistanceText);
                } else {
                    if (distance <= distanceThresholdMeters) {
                        holder.distance.setText(distance + distanceUnit);
                    } else {
                        holder.distance.setText(String.format("%.1f" + distanceUnitLarge,
                                (float) distance / (float) 1000));
                    }
                }

                holder.price.setText(bean.getPrice());

                if (imageLoader != null) {
                    if (holder.logo.getImageView() != null) {
                        holder.logo.getImageView().setTag(bean.getImageUrl());
                    }
                    if (!TextUtils.isEmpty(bean.getImageUrl())) {
                        imageLoader.get(bean.getImageUrl(), new CardImageListener(holder.logo,
                                QihooApplication.getInstance(), ScaleType.FIT_XY, false, bean.getImageUrl()), 0, 0,
                                MAroundImageRequest.class);
                    }
                }
                result.setOnClickListener(new ActivityItemClickListener(this,bean));
            }
            break;
        }
        case featureViewType: {
            FeatureHolder holder = (FeatureHolder) result.getTag();
            if (items.get(position) instanceof FeatureItem) {
                FeatureItem bean = (FeatureItem) items.get(position);
                // Only the first photo view is reset to the placeholder. All photo views are then
                // hidden, and the first is shown again only when a non-empty first URL is about to
                // load.
                holder.photos.get(0).getImageView().setImageResource(R.drawable.default_download);

                for (int i = 0; i < holder.photos.size(); i++) {
                    holder.photos.get(i).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(bean.getBrief())) {
                    // Html.fromHtml(...).toString() strips the markup and keeps only plain text,
                    // unlike the styled activity title.
                    String brief = Html.fromHtml(bean.getBrief()).toString();
                    holder.brief.setText(brief);
                } else {
                    holder.brief.setText("");
                }

                if (!TextUtils.isEmpty(bean.getPoiName())) {
                    holder.poiName.setText(bean.getPoiName());
                } else {
                    holder.poiName.setText("");
                }

                if (!TextUtils.isEmpty(bean.getTitle())) {
                    holder.title.setText(bean.getTitle());
                } else {
                    holder.title.setText("");
                }

                int distance = (int) bean.getDistance();
                if (distance <= distanceThresholdMeters) {
                    holder.distance.setText(distance + distanceUnit);
                } else {
                    holder.distance.setText(String.format("%.1f" + distanceUnitLarge,
                            (float) distance / (float) 1000));
                }

                // Only the first URL is loaded, into the single photo view the holder was built
                // with.
                List<String> photoUrls = bean.getPhotoUrls();
                if (photoUrls != null && photoUrls.size() > 0) {
                    if (imageLoader != null) {
                        MaskImageView imageView = holder.photos.get(0);
                        if (imageView != null && imageView.getImageView() != null) {
                            imageView.getImageView().setTag(photoUrls.get(0));
                        }
                        if (!TextUtils.isEmpty(photoUrls.get(0))) {
                            try {
                                holder.photos.get(0).setVisibility(View.VISIBLE);
                                imageLoader.get(photoUrls.get(0), new CardImageListener(
                                                holder.photos.get(0), QihooApplication.getInstance(), ScaleType.CENTER_CROP,
                                                false, photoUrls.get(0)), 0, 0, MAroundImageRequest.class);
                            } catch (Exception e) {
                                Logger.error(e.getMessage());
                            }
                        }
                    }
                }
                result.setOnClickListener(new FeatureItemClickListener(this,bean));
            }
            break;
        }
        case creCardItemViewType: {
            CreCardHolder holder = (CreCardHolder) result.getTag();
            if (items.get(position) instanceof CardPoiItem) {
                CreCardBean.CreCardPoi bean = ((CardPoiItem) items.get(position)).getPoi();
                holder.logo.getImageView().setImageResource(R.drawable.default_download);
                if (!TextUtils.isEmpty(bean.getName())) {
                    holder.name.setText(bean.getName());
                } else {
                    holder.name.setText("");
                }

                if (!TextUtils.isEmpty(bean.getDatasite())) {
                    holder.datasite.setText(bean.getDatasite());
                } else {
                    holder.datasite.setText("");
                }

                if (!TextUtils.isEmpty(bean.getDescription())) {
                    holder.description.setText(bean.getDescription());
                } else {
                    holder.description.setText("");
                }

                // Unlike activity rows there is no near case here, so 0 shows as "0" plus the
                // meter unit.
                int distance = (int) bean.getDistance();
                if (distance <= distanceThresholdMeters) {
                    holder.distance.setText(distance + distanceUnit);
                } else {
                    holder.distance.setText(String.format("%.1f" + distanceUnitLarge,
                            (float) distance / (float) 1000));
                }

                try {
                    if (imageLoader != null) {
                        if (holder.logo.getImageView() != null) {
                            holder.logo.getImageView().setTag(bean.getPhoto_url());
                        }
                        if (!TextUtils.isEmpty(bean.getPhoto_url())) {
                            imageLoader.get(bean.getPhoto_url(), new CardImageListener(holder.logo,
                                            QihooApplication.getInstance(), ScaleType.CENTER_CROP, false, bean.getPhoto_url()),
                                    0, 0, MAroundImageRequest.class);
                        } else {
                            // With no photo URL, the category value is truncated to int and
                            // chooses a category placeholder; any unlisted value keeps the generic
                            // placeholder set above.
                            switch ((int) bean.getCat()) {
                            case 2: {
                                holder.logo.getImageView().setImageResource(R.drawable.default_movie_list);
                                break;
                            }
                            case 39:
                            case 38: {
                                holder.logo.getImageView().setImageResource(R.drawable.default_business_list);
                                break;
                            }
                            case 3: {
                                holder.logo.getImageView().setImageResource(R.drawable.default_food_list);
                                break;
                            }
                            case 31: {
                                holder.logo.getImageView().setImageResource(R.drawable.default_hotel_list);
                                break;
                            }
                            case 40: {
                                holder.logo.getImageView().setImageResource(R.drawable.default_gas_list);
                                break;
                            }
                            case 7: {
                                holder.logo.getImageView().setImageResource(R.drawable.default_relax_list);
                                break;
                            }
                            default:
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                result.setOnClickListener(new CreCardItemClickListener(this,bean));
            }
            break;
        }
        case creCardTitleViewType: {
            if (items.get(position) instanceof CardFooter) {
                // Footers bind no data and only get a CreditCardClickListener.
                result.setOnClickListener(new CreditCardClickListener(this));
            }
            break;
        }
        default:
        }
        return result;
    }

    /**
     * Holders cache child views found once per inflated row, so rebinding a recycled row needs no
     * findViewById calls.
     */
    class PromotionHolder {
        View itemView;
        MaskImageView logo;
        TextView source;
        TextView price;
        TextView marketPrice;
        TextView discount;
    }

    class PromotionTitleHolder {
        View itemView;
        TextView title;
        TextView distance;
        RatingBar ratingBar;
        LinearLayout categoryContainer;
        View divider;
    }

    /**
     * getView fills photos with a single view, but the binding code loops over its size, so more
     * views could be added there.
     */
    class FeatureHolder {
        View itemView;
        List<MaskImageView> photos;
        TextView title;
        TextView brief;
        TextView poiName;
        TextView distance;
    }

    class MoreHolder {
        View itemView;
        TextView button;
    }

    class BoomHolder {
        View itemView;
        TextView button;
    }

    class ActivitiesHolder {
        View itemView;
        MaskImageView logo;
        TextView source;
        TextView price;
        TextView addr;
        TextView time;
        TextView distance;
    }

    class CreCardHolder {
        View itemView;
        MaskImageView logo;
        TextView name;
        TextView description;
        TextView marketPrice;
        TextView datasite;
        TextView distance;
    }

    class CreCardTitleHolder {
        View itemView;
        TextView tips;
    }
}
