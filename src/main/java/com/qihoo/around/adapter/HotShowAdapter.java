/*
 * Binds a list of show or activity items into list rows and handles taps on those rows. getView
 * inflates or recycles a row and keeps its child views in a holder stored as the row's tag. It
 * then fills in the name, address, date, price, a formatted distance and an image fetched through
 * the shared ImageLoader. onItemClick looks up the same items list by position. It records one
 * statistics event, chosen by the mode set in the constructor, and posts the item's link on
 * QEventBus.
 */
package com.qihoo.around.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.around._public.http.ImageLoader;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around.bean.card.AroundCardBean;
import com.qihoo.around.view.CardImageListener;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;

/**
 * 推荐活动列表Adapter
 **/
public class HotShowAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Backing rows; null makes getCount report 0. Both getView and onItemClick index it directly
     * by position.
     */
    private ArrayList<AroundCardBean.ItemBean> items;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Set once in the constructor from vertTip; it only decides which statistics event onItemClick
     * records.
     */
    private boolean isActivityMode;

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public HotShowAdapter(Context context, ArrayList<AroundCardBean.ItemBean> items, String vertTip) {
        this.items = items;
        this.context = context;
        this.imageLoader = HttpManager.getInstance().getImageLoader();
        // "4" selects hot-show mode and "5" selects activity mode. Any other value leaves the
        // field at its default of false, the same as "4".
        if (vertTip.equals("4")) {
            this.isActivityMode = false;
        } else if (vertTip.equals("5")) {
            this.isActivityMode = true;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotShowHolder holder;
        // A recycled row already carries its holder as its tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.around_card_hotshow_item, null);
            holder = new HotShowHolder();
            holder.logoView = (ImageView) convertView.findViewById(R.id.activities_listview_logo);
            holder.sourceView = (TextView) convertView.findViewById(R.id.activities_listview_source);
            holder.priceView = (TextView) convertView.findViewById(R.id.activities_listview_price);
            holder.addrView = (TextView) convertView.findViewById(R.id.activities_listview_addr);
            holder.timeView = (TextView) convertView.findViewById(R.id.activities_listview_time);
            holder.distanceView = (TextView) convertView.findViewById(R.id.activities_listview_distance);
            convertView.setTag(holder);
        } else {
            holder = (HotShowHolder) convertView.getTag();
        }

        // The top split line is hidden on the first row only. It must be set on every bind because
        // a recycled row may have shown either position before.
        if (position == 0) {
            convertView.findViewById(R.id.split_top).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.split_top).setVisibility(View.VISIBLE);
        }

        AroundCardBean.ItemBean bean = items.get(position);
        // Each text field is set on both branches, so a recycled row never keeps text from the
        // item it showed before.
        if (!TextUtils.isEmpty(bean.name)) {
            holder.sourceView.setText(bean.name);
        } else {
            holder.sourceView.setText("");
        }
        if (!TextUtils.isEmpty(bean.addr)) {
            holder.addrView.setText(bean.addr);
        } else {
            holder.addrView.setText("");
        }
        if (!TextUtils.isEmpty(bean.showdate)) {
            holder.timeView.setText(bean.showdate);
        } else {
            holder.timeView.setText("");
        }

        if (!TextUtils.isEmpty(bean.price)) {
            holder.priceView.setText(bean.price);
        } else {
            holder.priceView.setText("");
        }

        // The nearby test uses the raw value, while the m/km text uses the truncated int. For
        // example, 4.9 shows the nearby label, 1000.8 becomes 1000 and shows "1000m", and 1234.7
        // becomes 1234 and shows "1.2km" (1234 / 1000 = 1.234, printed with one decimal).
        int distance = (int) bean.distance;
        if (bean.distance < 5) {
            holder.distanceView.setText("附近");
        } else {
            if (distance <= 1000) {
                holder.distanceView.setText(distance + "m");

            } else {
                holder.distanceView.setText(String.format("%.1fkm", ((float) distance) / 1000));
            }
        }

        holder.priceView.setText(bean.price);
        Logger.debug("around_lgl", "adpter :" + bean.name);
        // With no photo_url no image request is made and the logo view and its tag are cleared.
        if (!TextUtils.isEmpty(bean.photo_url)) {
            // The tag holds the URL this row currently expects, and the listener gets the same
            // URL. After recycling, the tag therefore matches the latest item bound.
            holder.logoView.setTag(bean.photo_url);
            if (imageLoader != null) {
                holder.logoView.setTag(bean.photo_url);
                imageLoader.get(bean.photo_url, new CardImageListener(holder.logoView, QihooApplication.getInstance(), ImageView.ScaleType.CENTER_CROP, false, bean.photo_url), 0, 0,
                        MAroundImageRequest.class);
            }
        } else {
            holder.logoView.setTag(null);
            holder.logoView.setImageDrawable(null);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Null entries, and items with neither native_url nor h5_url, do nothing on tap.
        AroundCardBean.ItemBean bean = items.get(position);
        //点击事件打点,natiev与h5 每一个点击事件只能统计一次, native 优先
        if (bean != null) {
            // native_url wins over h5_url, so each tap records exactly one event and posts one
            // link.
            if (!TextUtils.isEmpty(bean.native_url)) {
                if (isActivityMode) {
                    PushHelper.recordEvent(PushHelper.StatEvent.HomeActivity);
                } else {
                    PushHelper.recordEvent(PushHelper.StatEvent.HomeHotShow);
                }
                QEventBus.getEventBus().post(new WebViewBridge.ConfigData(bean.native_url, false, null, false));

            } else if (!TextUtils.isEmpty(bean.h5_url)) {
                if (isActivityMode) {
                    PushHelper.recordEvent(PushHelper.StatEvent.HomeActivity);
                } else {
                    PushHelper.recordEvent(PushHelper.StatEvent.HomeHotShow);
                }
                QEventBus.getEventBus().post(new WebViewBridge.ConfigData(bean.h5_url, false, null, false));
            }
        }
    }

    /**
     * Caches the child views of one inflated row; stored as that row's tag.
     */
    class HotShowHolder {
        ImageView logoView;
        TextView sourceView;
        TextView priceView;
        TextView addrView;
        TextView timeView;
        TextView distanceView;
    }
}
