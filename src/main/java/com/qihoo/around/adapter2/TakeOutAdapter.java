/*
 * ListView adapter for take-out merchant rows. setItems replaces the backing list and refreshes,
 * and getCount follows that list. getView inflates or reuses a row, caches its child views in a
 * ViewHolder stored as the row's tag, and then fills in the image, title, rating, monthly sales,
 * minimum price, delivery fee, average delivery time and discount badges from the MData at that
 * position. Images load through the shared HttpManager Volley ImageLoader with an
 * ImageLoadListener, which reads defaultImageRes from this adapter when a load fails.
 */
package com.qihoo.around.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.bean.TakeOutBean;
import com.qihoo.around.util.ViewHolderUtil;
import com.qihoo.around.view.WaitingPageForList;

import java.util.ArrayList;
import java.util.List;

public class TakeOutAdapter extends BaseAdapter {

    /**
     * This list is never null: it is set here and in the constructor, and setItems replaces null
     * with an empty list.
     */
    private List<TakeOutBean.MData> items = new ArrayList<>();
    private Context context;
    /**
     * Package-private so ImageLoadListener can read it; it is also shown when a row has no
     * thumbnail URL.
     */
    int defaultImageRes = R.drawable.default_food_list;

    public TakeOutAdapter(Context context) {
        super();
        this.context = context;
        items = new ArrayList<>();
    }

    /*
     * 填充Adatper并刷新数据
     *
     * @param items The items set to TakeOutAdapter.
     */
    public void setItems(List<TakeOutBean.MData> items) {
        // Null input becomes an empty list, so getCount returns 0 and getView is never called on a
        // null list.
        if (null == items) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled WaitingPageForList is not one of these rows, so it is treated like a null
        // convertView and a new row is inflated instead of reading its tag.
        if (null == convertView || convertView instanceof WaitingPageForList) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_take_out_list, null);
            holder.image = (ImageView) ViewHolderUtil.findViewWithCache(convertView, R.id.item_takeout_image);
            holder.title = (TextView) ViewHolderUtil.findViewWithCache(convertView, R.id.item_takeout_title);
            holder.compensateIcon = (ImageView) ViewHolderUtil.findViewWithCache(convertView, R.id.item_takeout_compensate_icon);
            holder.billIcon = (ImageView) ViewHolderUtil.findViewWithCache(convertView, R.id.item_takeout_bill_icon);
            holder.presentIcon = (ImageView) ViewHolderUtil.findViewWithCache(convertView, R.id.item_takeout_present_icon);
            holder.ratingBar = (RatingBar) ViewHolderUtil.findViewWithCache(convertView, R.id.item_takeout_ratingbar);
            holder.mouthSales = (TextView) ViewHolderUtil.findViewWithCache(convertView, R.id.item_takeout_mouth_sales);
            holder.minPrice = (TextView) ViewHolderUtil.findViewWithCache(convertView, R.id.item_takeout_min_price);
            holder.freeSend = (TextView) ViewHolderUtil.findViewWithCache(convertView, R.id.item_takeout_free_send);
            holder.arrivalTime = (TextView) ViewHolderUtil.findViewWithCache(convertView, R.id.item_takeout_arrival_time);
            holder.informCut = (TextView) ViewHolderUtil.findViewWithCache(convertView, R.id.item_takeout_inform_cut);
            holder.cutLayout = (LinearLayout) ViewHolderUtil.findViewWithCache(convertView, R.id.item_takeout_cut_ll);

            // The tag holds the ViewHolder, so later reuse of this row skips the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != items) {
            //设置图片
            String image_url = items.get(position).getThumb_url();
            ImageView iv = holder.image;
            // Only a null URL falls back to the default drawable; an empty string is still passed
            // to the image loader.
            if (null != image_url) {
                ImageLoadListener i = new ImageLoadListener(TakeOutAdapter.this, iv);
                HttpManager.getInstance().getImageLoader().get(image_url, i);
            } else {
                iv.setImageResource(defaultImageRes);
            }
            //设置标题名称
            String title = items.get(position).getName();
            if (!TextUtils.isEmpty(title)) {
                holder.title.setText(title);
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }
            //设置评价
            float score = items.get(position).getFood_avg_score();
            holder.ratingBar.setRating(score);
            //设置月销售额
            int sales = items.get(position).getSales();
            // Zero or negative sales show empty text. Positive sales go through the
            // takeout_mouth_sales format string; for example, 120 fills its placeholder with 120.
            if (sales <= 0) {
                holder.mouthSales.setText("");
            } else {
                holder.mouthSales.setText(String.format(context.getResources()
                                .getString(R.string.takeout_mouth_sales), sales
                ));
            }
            //设置最低配送费
            int price = items.get(position).getMin_price();
            int send = items.get(position).getShipping_fee();
            // The number and the resource text are concatenated; for example, price 20 gives "20"
            // followed by the takeout_min_price text.
            holder.minPrice.setText(price + context.getResources().getString(R.string.takeout_min_price));
            //设置免费送
            if (send == 0) {
                holder.freeSend.setText(context.getResources().getString(R.string.takeout_free_send));
            } else {
                holder.freeSend.setText(send + context.getResources().getString(R.string.takeout_send));
            }
            //设置平均送达时间
            int avg_time = items.get(position).getAvg_shipping_time();
            holder.arrivalTime.setText(avg_time + context.getResources().getString(R.string.takeout_arrive_time));

            List<TakeOutBean.MData.Discounts> discounts = items.get(position).getDiscounts();
            // All four badges are hidden first, so a recycled row never keeps badges from its
            // previous item; then each discount type turns its own badge back on.
            if (null != discounts && discounts.size() > 0) {
                holder.billIcon.setVisibility(View.GONE);
                holder.compensateIcon.setVisibility(View.GONE);
                holder.presentIcon.setVisibility(View.GONE);
                holder.cutLayout.setVisibility(View.GONE);
                for (TakeOutBean.MData.Discounts d : discounts) {
                    if (null != d) {
                        // Type 15 shows billIcon, 2 shows presentIcon, 9 shows compensateIcon and
                        // 6 shows the cut layout with its info text; other types change nothing.
                        switch (d.getType()) {
                            case 15:
                                holder.billIcon.setVisibility(View.VISIBLE);
                                break;
                            case 2://赠送
                                holder.presentIcon.setVisibility(View.VISIBLE);
                                break;
                            case 9://准点
                                holder.compensateIcon.setVisibility(View.VISIBLE);
                                break;
                            case 6://满减
                                String info = d.getInfo();//满30减20
                                // A type-6 discount with empty info leaves the cut layout hidden.
                                if (!TextUtils.isEmpty(info)) {
                                    holder.informCut.setText(info);
                                    holder.cutLayout.setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                // With no discounts, every badge is hidden, for the same recycling reason.
                holder.billIcon.setVisibility(View.GONE);
                holder.compensateIcon.setVisibility(View.GONE);
                holder.presentIcon.setVisibility(View.GONE);
                holder.cutLayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    /**
     * Holds a row's child views, looked up once per inflated row, so getView can rebind without
     * repeating the lookups.
     */
    class ViewHolder {
        ImageView image;
        TextView title;
        ImageView compensateIcon;
        ImageView billIcon;
        ImageView presentIcon;
        RatingBar ratingBar;
        TextView mouthSales;
        TextView minPrice;
        TextView freeSend;
        TextView arrivalTime;
        TextView informCut;
        LinearLayout cutLayout;
    }
}
