/*
 * Shows saved favorites as either coupon rows or place rows, each with its own layout and holder,
 * plus a checkbox used in edit mode. getView picks the row type, inflates or reuses the view,
 * fills every field and attaches click listeners. In edit mode a listener toggles the favorite's
 * checked flag; otherwise it opens the favorite's page through the event bus. The listeners read
 * editMode from this adapter and call notifyDataSetChanged after a toggle, so the checkboxes are
 * redrawn from each favorite's flag.
 */
package com.qihoo.around.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.around._public.http.ImageLoader;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around.bean.FavoriteBean;
import com.qihoo.around.bean.PromotionBean;
import com.qihoo.around.view.CardImageListener;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FavoriteBean.Favorite> favorites = new ArrayList<FavoriteBean.Favorite>();
    /**
     * Package-visible so the click listeners can read it; changing it through setEditMode does not
     * redraw any rows.
     */
    boolean editMode = false;

    //ViewHolder
    private CouponViewHolder couponHolder = null;
    /**
     * Both holders are fields, not locals; getView assigns the one for the current row's type
     * before reading it.
     */
    private PoiViewHolder poiHolder = null;

    public FavoriteAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the passed list are not
     * seen. The argument must not be null.
     */
    public void setFavorites(List<FavoriteBean.Favorite> favorites) {

        this.favorites.clear();
        this.favorites.addAll(favorites);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void clearFavorites() {

        if (favorites != null) {
            favorites.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        FavoriteBean.Favorite favorite = favorites.get(position);
        // A null favorite, or any favorite that is not a coupon, is treated as a place row.
        if (favorite != null && favorite.isCouponType()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CheckBox checkBox = null;
        int viewType = getItemViewType(position);

        // A new view gets a fresh holder stored as its tag; a recycled view of the same type hands
        // its holder back through the tag.
        if (convertView == null) {
            switch (viewType) {

                case 0:
                    convertView = inflater.inflate(R.layout.item_favorite_coupon, null);

                    couponHolder = new CouponViewHolder();
                    couponHolder.logo = (ImageView) convertView.findViewById(R.id.favorite_coupon_logo);
                    couponHolder.title = (TextView) convertView.findViewById(R.id.favorite_coupon_title);
                    couponHolder.source = (TextView) convertView.findViewById(R.id.favorite_coupon_source);
                    couponHolder.price = (TextView) convertView.findViewById(R.id.favorite_coupon_price);
                    couponHolder.marketPrice = (TextView) convertView.findViewById(R.id.favorite_coupon_market_price);
                    couponHolder.discount = (TextView) convertView.findViewById(R.id.favorite_coupon_discount);
                    couponHolder.checkBox = (CheckBox) convertView.findViewById(R.id.favorite_unused_select);

                    convertView.setTag(couponHolder);
                    break;

                case 1:
                    convertView = inflater.inflate(R.layout.item_favorite_poi, null);

                    poiHolder = new PoiViewHolder();
                    poiHolder.poiName = (TextView) convertView.findViewById(R.id.favorite_poi_name);
                    poiHolder.poiAddress = (TextView) convertView.findViewById(R.id.favorite_poi_address);
                    poiHolder.checkBox = (CheckBox) convertView.findViewById(R.id.favorite_unused_select);

                    convertView.setTag(poiHolder);
                    break;
            }
        } else {
            switch (viewType) {
                case 0:
                    couponHolder = (CouponViewHolder) convertView.getTag();
                    break;
                case 1:
                    poiHolder = (PoiViewHolder) convertView.getTag();
                    break;
            }
        }

        FavoriteBean.Favorite favorite = favorites.get(position);
        switch (viewType) {

            case 0:

                checkBox = couponHolder.checkBox;

                // Every field below is either shown with a value or hidden, so a recycled row
                // never keeps text from an earlier coupon.
                final PromotionBean.Poi.Detail.Coupons coupon = favorite.getCoupon();
                //shop title
                if (!TextUtils.isEmpty(coupon.getPoi_name())) {
                    couponHolder.title.setVisibility(View.VISIBLE);
                    couponHolder.title.setText(coupon.getPoi_name());
                } else {
                    couponHolder.title.setVisibility(View.GONE);
                }

                //发布信息
                if (!TextUtils.isEmpty(coupon.getDetail())) {
                    couponHolder.source.setVisibility(View.VISIBLE);
                    couponHolder.source.setText(coupon.getDetail());
                } else {
                    couponHolder.source.setVisibility(View.GONE);
                }

                //newPrice
                if (coupon.getPrice() > 0) {
                    couponHolder.price.setVisibility(View.VISIBLE);
                    // The price appears only when it is positive, prefixed by the currency string.
                    couponHolder.price.setText(context.getString(R.string.RMB) + String.valueOf(coupon.getPrice()));
                } else {
                    couponHolder.price.setVisibility(View.GONE);
                }

                //oldPrice
                if (coupon.getMarket_price() > 0) {
                    couponHolder.marketPrice.setVisibility(View.VISIBLE);
                    couponHolder.marketPrice.setText(context.getString(R.string.RMB) + String.valueOf(coupon.getMarket_price()));
                    // Adds the strike-through flag to the paint's existing flags.
                    couponHolder.marketPrice.setPaintFlags(couponHolder.marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    couponHolder.marketPrice.setVisibility(View.GONE);
                }

                //discount
                if (coupon.getDiscount() > 0 && coupon.getDiscount() < 10) {
                    // Shown only for a discount strictly between 0 and 10. For example, 8 shows as
                    // 8 followed by the discount unit, while 0 or 10 hides the field.
                    couponHolder.discount.setVisibility(View.VISIBLE);
                    couponHolder.discount.setText(String.valueOf(coupon.getDiscount()) + context.getString(R.string.promotion_discount_unit));
                } else {
                    couponHolder.discount.setVisibility(View.GONE);
                }

                //logo
                String photoUrl = coupon.getPhoto_url();
                // The image may arrive after the row has been rebound; loadImage tags the view
                // with the URL it asked for.
                loadImage(photoUrl, couponHolder.logo);

                // The listener is re-created on each bind so it captures this row's favorite and
                // coupon.
                convertView.setOnClickListener(new FavoriteCouponClickListener(this, favorite, coupon));
                break;

            case 1:

                checkBox = poiHolder.checkBox;

                // Place rows show a name and an address, hiding each one when it is empty.
                FavoriteBean.Poi poi = favorite.getPoi();
                //title
                if (!TextUtils.isEmpty(poi.getName())) {
                    poiHolder.poiName.setVisibility(View.VISIBLE);
                    poiHolder.poiName.setText(poi.getName());
                } else {
                    poiHolder.poiName.setVisibility(View.GONE);
                }
                //address
                if (!TextUtils.isEmpty(poi.getAddress())) {
                    poiHolder.poiAddress.setVisibility(View.VISIBLE);
                    poiHolder.poiAddress.setText(poi.getAddress());
                } else {
                    poiHolder.poiAddress.setVisibility(View.GONE);
                }

                convertView.setOnClickListener(new FavoritePoiClickListener(this, favorite));
                break;
        }

        if (checkBox != null) {
            // In edit mode the box mirrors the favorite's checked flag; otherwise it is hidden and
            // cleared so a recycled row shows no stale tick.
            if (editMode) {
                checkBox.setVisibility(View.VISIBLE);
                if (favorite.isChecked()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setVisibility(View.GONE);
                checkBox.setChecked(false);
            }

            // Rebound on every bind because the box belongs to a recycled view and must point at
            // this row's favorite.
            checkBox.setOnClickListener(new FavoriteCheckClickListener(this, favorite));
        }
        return convertView;
    }

    /**
     * Tags the view with the URL on every call. An empty URL clears the image and sends no
     * request, and a missing loader also sends none. Otherwise the image is fetched through the
     * shared loader, passing 0, 0 as the size, and CardImageListener fits it with FIT_XY.
     */
    public void loadImage(String url, ImageView img) {
        ImageLoader imageLoader = HttpManager.getInstance().getImageLoader();
        if (img != null) img.setTag(url);
        if (img != null && TextUtils.isEmpty(url)) img.setImageDrawable(null);
        if (imageLoader != null && !TextUtils.isEmpty(url)) {
            imageLoader.get(url, new CardImageListener(img,
                    QihooApplication.getInstance(), ImageView.ScaleType.FIT_XY, false, url), 0, 0, MAroundImageRequest.class);
        }
    }


    /**
     * Base holder, so both row types expose their checkbox the same way.
     */
    public class FavoriteViewHolder {
        CheckBox checkBox;
    }

    //ViewHolder
    public class CouponViewHolder extends FavoriteViewHolder {
        ImageView logo;
        TextView title;
        TextView source;
        TextView price;
        TextView marketPrice;
        TextView discount;
    }

    public class PoiViewHolder extends FavoriteViewHolder {
        TextView poiName;
        TextView poiAddress;
    }
}
