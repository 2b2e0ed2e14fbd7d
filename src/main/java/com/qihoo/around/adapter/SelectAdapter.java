/*
 * Shows a list of featured items and opens an item's link when its row is tapped. Each row has a
 * name, a brief line, a formatted distance and an image. getView reuses rows through a holder kept
 * in the view tag and loads images via the shared ImageLoader. onItemClick drops taps for which
 * AppUtil.isRapidClick() is true. Otherwise it records the HomeFeature event and posts the item's
 * native or h5 link on QEventBus.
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
import com.qihoo.around.util.AppUtil;
import com.qihoo.around.view.CardImageListener;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;

/**
 * 精选推荐列表Adapter
 **/
public class SelectAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Backing rows shared by getView and onItemClick; null makes getCount return 0.
     */
    private ArrayList<AroundCardBean.ItemBean> items;
    private Context context;
    private ImageLoader imageLoader;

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
        // Every row reports id 0.
        return 0;
    }

    public SelectAdapter(Context context, ArrayList<AroundCardBean.ItemBean> items) {
        this.items = items;
        this.context = context;
        // If this is null, getView skips image loading but still tags the logo with the URL.
        this.imageLoader = HttpManager.getInstance().getImageLoader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.around_card_select_item, null);
            holder = new SelectHolder();
            holder.logoView = (ImageView) convertView.findViewById(R.id.select_item_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.select_item_name);
            holder.briefView = (TextView) convertView.findViewById(R.id.select_item_brief);
            holder.distanceView = (TextView) convertView.findViewById(R.id.select_item_distance);
            convertView.setTag(holder);
        } else {
            holder = (SelectHolder) convertView.getTag();
        }

        // Hides the top split only above the first row; recycled rows need it reset on every bind.
        if (position == 0) {
            convertView.findViewById(R.id.split_top).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.split_top).setVisibility(View.VISIBLE);
        }

        AroundCardBean.ItemBean bean = items.get(position);
        // Empty or null text clears the view, so a recycled row shows nothing stale.
        if (!TextUtils.isEmpty(bean.name)) {
            holder.nameView.setText(bean.name);
        } else {
            holder.nameView.setText("");
        }
        if (!TextUtils.isEmpty(bean.brief)) {
            holder.briefView.setText(bean.brief);
        } else {
            holder.briefView.setText("");
        }

        // Values below 5 show the nearby label. From 5 up to 1000 after truncation the text is in
        // metres, e.g. 850.6 gives "850m". Above that it is kilometres with one decimal, e.g. 2500
        // gives "2.5km".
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
        Logger.debug("around_lgl", "adpter :" + bean.name);
        // With no photo_url no image request is made and the logo view and its tag are cleared.
        if (!TextUtils.isEmpty(bean.photo_url)) {
            // The tag and the listener carry the same URL, so the tag reflects the item last bound
            // to this recycled row.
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
        // A tap that AppUtil.isRapidClick() reports is dropped before any event is recorded or
        // link posted.
        if (AppUtil.isRapidClick()) {
            return;
        }
        AroundCardBean.ItemBean bean = items.get(position);
        //点击事件打点,natiev与h5 每一个点击事件只能统计一次, native 优先
        if (bean != null) {
            // native_url takes precedence over h5_url; with neither set the tap is ignored.
            if (!TextUtils.isEmpty(bean.native_url)) {
                PushHelper.recordEvent(PushHelper.StatEvent.HomeFeature);
                QEventBus.getEventBus().post(new WebViewBridge.ConfigData(bean.native_url, false, null, false));

            } else if (!TextUtils.isEmpty(bean.h5_url)) {
                PushHelper.recordEvent(PushHelper.StatEvent.HomeFeature);
                QEventBus.getEventBus().post(new WebViewBridge.ConfigData(bean.h5_url, false, null, false));
            }
        }
    }

    /**
     * Child views of one row, found once when the row is inflated.
     */
    class SelectHolder {
        ImageView logoView;
        TextView nameView;
        TextView briefView;
        TextView distanceView;
    }
}
