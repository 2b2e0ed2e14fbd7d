/*
 * A list adapter that turns ShopInfoBean rows into shop list items with an image, name, address,
 * distance, phone number and pay button. The list passed in is stored as is, and getData() returns
 * that same list, so a caller can append beans to it and then call notifyDataSetChanged() to show
 * them. getView reuses recycled rows through a ViewHolder kept in the row's tag. It rebinds every
 * click listener on each call so the listeners act on the bean at the current position. Each click
 * records a function count through UrlCount and then opens the pay screen, the dialer or the
 * detail web page.
 */
package com.qihoo.around.qiangfanbu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.around._public.http.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.fanbu.utils.StringUtil;
import com.qihoo.around.qiangfanbu.holder.FadeInImageListener;

import java.util.List;

public class ShopItemAdapter extends BaseAdapter {
    Context context;
    private List<ShopInfoBean> data;
    /**
     * Plain data holder for one row; endState and total are stored, but getView never reads them.
     */
    public static final class ShopInfoBean {
        public String img;
        public String name;
        public int total;
        public String position;
        public String tel;
        public int endState;
        public String detailUrl;
        public String dist;
    }

    public ShopItemAdapter(Context context, List<ShopInfoBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot be used to tell rows apart.
        return 0;
    }


    public List<ShopInfoBean> getData() {
        return this.data;
    }

    @Override
    public View getView(int i, View convertView, final ViewGroup parent) {
        final ShopItemAdapter.ViewHolder holder;
        final ShopInfoBean temp = this.data.get(i);
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its children are looked up and cached in the tag; otherwise the cached holder is
        // reused without further findViewById calls.
        if (convertView == null) {
            holder = new ShopItemAdapter.ViewHolder();
            convertView = View.inflate(this.context, R.layout.adapter_shop_item_layout, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.tel = (TextView) convertView.findViewById(R.id.tel);
            holder.dist = (TextView) convertView.findViewById(R.id.dist);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.pay = (Button) convertView.findViewById(R.id.pay);
            convertView.setTag(holder);
        } else {
            holder = (ShopItemAdapter.ViewHolder) convertView.getTag();
        }

        // Listeners are set on every bind, not only at inflation, because a recycled row may now
        // show a different bean.
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UrlCount.functionCount(UrlCount.FunctionCount.FANBU_SHOP_PAY);
                    Intent intent = new Intent();
                    intent.setClass(context, PayActivity.class);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    TextView textView = (TextView)view;
                    // The dialer opens only when the displayed text passes
                    // StringUtil.isPhoneNumberValid; otherwise the click does nothing and is not
                    // counted.
                    if(StringUtil.isPhoneNumberValid(textView.getText().toString())) {
                        UrlCount.functionCount(UrlCount.FunctionCount.FANBU_SHOP_PHONE);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + textView.getText().toString()));
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UrlCount.functionCount(UrlCount.FunctionCount.FANBU_SHOP_LIST);
                    Intent intent = new Intent();
                    intent.setClass(context, FanbuWebActivity.class);
                    // The suffix is joined with '&', so detailUrl is expected to already carry a
                    // query string; hide_title_bar is passed as a boolean extra set to true.
                    intent.putExtra("url", temp.detailUrl+"&srcg=msearch_app");
                    intent.putExtra("hide_title_bar",true);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        ImageLoader imageLoader = HttpManager.getInstance().getImageLoader();
        // The default drawable is set before the request so a recycled row does not keep the
        // previous shop's picture while the new one loads; the tag records which URL this
        // ImageView was last bound to.
        holder.img.setBackgroundResource(R.drawable.shop_default);
        holder.img.setTag(temp.img);
        if (imageLoader != null) {
            imageLoader.get(temp.img, new FadeInImageListener(holder.img, this.context, ImageView.ScaleType.CENTER_CROP, false, R.drawable.shop_default, true), 0, 0, ImageRequest.class);
        } else {
            holder.img.setBackgroundResource(R.drawable.shop_default);
        }
        holder.name.setText(temp.name);
        holder.position.setText(temp.position);
        holder.dist.setText(temp.dist);
        holder.tel.setText(temp.tel);
        // Only the last row hides its divider. For example, with 5 beans, position 4 gets GONE and
        // positions 0 to 3 get VISIBLE. Both branches are needed because recycled rows carry over
        // their old visibility.
        if(i == this.data.size()-1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public final class ViewHolder {
        public ImageView img;
        public TextView name;
        public TextView position;
        public TextView tel;
        public TextView dist;
        public View divider;
        public Button pay;
    }
}
