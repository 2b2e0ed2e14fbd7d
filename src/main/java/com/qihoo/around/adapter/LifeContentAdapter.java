package com.qihoo.around.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.around._public.http.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.bean.LifeServiceBean;
import com.qihoo.around.config.Constants;
import com.qihoo.around.view.ImageLoadListener;
import com.qihoo.haosou.msearchpublic.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Grid adapter for the entries of one service group, rendered as an icon plus a name.
 */
public class LifeContentAdapter extends BaseAdapter {
    private List<LifeServiceBean.LifeService.LifeContent> contents = new ArrayList();
    Context context;

    public LifeContentAdapter(Context context) {
        this.context = context;
    }

    public void setContents(List<LifeServiceBean.LifeService.LifeContent> contents) {
        // Filtering removes entries from the caller's own list, not from a copy. That list must
        // support remove().
        this.contents = contents;
        Iterator<LifeServiceBean.LifeService.LifeContent> it = this.contents.iterator();
        while(it.hasNext()) {
            String handler = it.next().getHandler();
            // without the mobile-safe app the charge entry cannot be served
            if(!Constants.mIsMobileSafeExist && !TextUtils.isEmpty(handler) && handler.equals("charge")) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return getContent(position);
    }

    public LifeServiceBean.LifeService.LifeContent getContent(int postion) {
        return contents.get(postion);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentViewHolder holder = null;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lifeservice_content, null);
            holder = new ContentViewHolder();
            holder.itemView = convertView;
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_lifeservice_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_lifeservice_name);
            convertView.setTag(holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag();
        }
        LifeServiceBean.LifeService.LifeContent content = getContent(position);
        if(content != null) {
            String type = content.getType();
            if(!TextUtils.isEmpty(type)) {
                holder.nameText.setText(type);
                holder.nameText.setVisibility(View.VISIBLE);
            } else {
                holder.nameText.setVisibility(View.GONE);
            }
            ImageLoader imageLoader = HttpManager.getInstance().getImageLoader();
            String url = content.getImg_url();

            // The tag is set before either branch, so a recycled view always carries the current
            // url, even an empty one.
            holder.imageView.setTag(url);

            // The bundled image is used when there is no loader or no url. With neither an image
            // name nor a url, the view keeps whatever it showed before.
            if(imageLoader == null || TextUtils.isEmpty(url)) {
                // fall back to a bundled drawable looked up by name
                String imgName = content.getImg_name();
                if(!TextUtils.isEmpty(imgName)) {
                    LogUtil.debug("lifeContent  getImg_name() :" + content.getImg_name());
                    try {
                        int resId =
                                QihooApplication.getAppContext().getResources().getIdentifier(imgName, "drawable", "com.qihoo.around");
                        LogUtil.debug("lifeContent  resId :" + resId);
                        // getIdentifier returns 0 when no drawable has that name, so a missing
                        // name leaves the image unchanged.
                        if(resId > 0) {
                            holder.imageView.setImageResource(resId);
                        }
                    } catch(Exception e) {
                        // The default image is set only when the lookup throws, not when the name
                        // is simply not found.
                        holder.imageView.setImageResource(R.drawable.default_download);
                        LogUtil.error(e.getMessage());
                    }
                }
            } else {
                imageLoader.get(url,
                        new ImageLoadListener(holder.imageView, QihooApplication.getAppContext(), ImageView.ScaleType.FIT_XY, true,
                                R.drawable.default_download, url), 0, 0, ImageRequest.class);
            }
        }
        // The listener is re-created on each bind, so a recycled view always clicks through to its
        // current content.
        holder.itemView.setOnClickListener(new LifeContentClickListener(this, content));
        return convertView;
    }

    class ContentViewHolder {
        View itemView;
        ImageView imageView;
        TextView nameText;
    }

}
