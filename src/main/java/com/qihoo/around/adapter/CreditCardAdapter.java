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
import com.qihoo.around._public.events.WebViewBridge.ConfigData;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around.bean.card.AroundCardBean;
import com.qihoo.around.view.ImageLoadListener;
import com.qihoo.haosou.msearchpublic.util.LogUtil;

import java.util.ArrayList;

/**
 * Card list adapter that also handles its own row clicks. The item list may be null, and then the
 * list shows no rows.
 */
public class CreditCardAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private ArrayList<AroundCardBean.ItemBean> items;
    private Context context;
    private ImageLoader imageLoader;

    class ViewHolder {
        ImageView logo;
        TextView name;
        TextView datasite;//数据来源
        TextView distance;//距离
        TextView description;//描述

        ViewHolder() {
        }
    }

    @Override // android.widget.Adapter
    public int getCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        if (this.items != null) {
            return this.items.get(position);
        }
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0L;
    }

    public CreditCardAdapter(Context context, ArrayList<AroundCardBean.ItemBean> list) {
        this.items = list;
        this.context = context;
        this.imageLoader = HttpManager.getInstance().getImageLoader();
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.around_card_credit_item, null);
            viewHolder = new ViewHolder();
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.credit_item_logo);
            viewHolder.name = (TextView) convertView.findViewById(R.id.credit_item_name);
            viewHolder.datasite = (TextView) convertView.findViewById(R.id.credit_item_datasite);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.credit_item_distance);
            viewHolder.description = (TextView) convertView.findViewById(R.id.credit_item_description);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The first row hides its top divider with View.GONE, so the divider takes no space.
        if (position == 0) {
            convertView.findViewById(R.id.split_top).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.split_top).setVisibility(View.VISIBLE);
        }
        AroundCardBean.ItemBean itemBean = this.items.get(position);
        if (!TextUtils.isEmpty(itemBean.name)) {
            viewHolder.name.setText(itemBean.name);
        } else {
            viewHolder.name.setText("");
        }
        if (!TextUtils.isEmpty(itemBean.description)) {
            viewHolder.description.setText(itemBean.description);
        } else {
            viewHolder.description.setText("");
        }
        if (!TextUtils.isEmpty(itemBean.datasite)) {
            viewHolder.datasite.setText(itemBean.datasite);
        } else {
            viewHolder.datasite.setText("");
        }
        // Distance is truncated to whole metres before formatting. For example, 3.2 shows "附近",
        // 850.9 shows "850m", and 1234.7 shows "1.2km".
        int meters = (int) itemBean.distance;
        if (itemBean.distance < 5.0d) {
            viewHolder.distance.setText("附近");
        } else if (meters <= 1000) {
            viewHolder.distance.setText(meters + "m");
        } else {
            viewHolder.distance.setText(String.format("%.1fkm", meters / 1000.0f));
        }
        LogUtil.debugTagged("around_lgl", "adpter :" + itemBean.name);
        if (!TextUtils.isEmpty(itemBean.photo_url)) {
            // Each recycled logo view carries the url of the item currently bound to it as its
            // tag.
            viewHolder.logo.setTag(itemBean.photo_url);
            if (this.imageLoader != null) {
                viewHolder.logo.setTag(itemBean.photo_url);
                this.imageLoader.get(itemBean.photo_url, new ImageLoadListener(viewHolder.logo, QihooApplication.getAppContext(), ImageView.ScaleType.CENTER_CROP, false, itemBean.photo_url), 0, 0, MAroundImageRequest.class);
            }
        } else {
            viewHolder.logo.setTag(null);
            viewHolder.logo.setImageDrawable(null);
        }
        return convertView;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.debugTagged("around_lgl", "adpter onItemClick:" + position);
        // A native url takes priority over the h5 url. Both record the same stat event, and an
        // item with neither does nothing on click.
        AroundCardBean.ItemBean itemBean = this.items.get(position);
        if (itemBean != null) {
            if (!TextUtils.isEmpty(itemBean.native_url)) {
                PushHelper.recordEvent(PushHelper.StatEvent.HomeCreCard);
                QEventBus.getEventBus().post(new ConfigData(itemBean.native_url, false, null, false));
                return;
            }
            if (!TextUtils.isEmpty(itemBean.h5_url)) {
                PushHelper.recordEvent(PushHelper.StatEvent.HomeCreCard);
                QEventBus.getEventBus().post(new ConfigData(itemBean.h5_url, false, null, false));
            }
        }
    }
}
