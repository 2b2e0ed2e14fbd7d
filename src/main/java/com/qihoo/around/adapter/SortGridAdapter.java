/*
 * Shows category headers as a grid in rows of 4, padding the last row with blank cells. getCount
 * rounds the header count up to a multiple of 4. getView fills real positions with a title and an
 * image and clears positions past the data. An image comes from img_url through the shared
 * ImageLoader when possible, otherwise from a drawable resource named by img_name. updateData
 * swaps in new headers and refreshes the grid.
 */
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
import com.qihoo.around.bean.gson.SortBean;
import com.qihoo.around.view.CardImageListener;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类数据配置 GridView Adapter
 */
public class SortGridAdapter extends BaseAdapter {

    /**
     * Starts as an empty list, so getCount returns 0 when the constructor gets a null SortBean.
     * getSort_header() may still replace it with null, which getCount also treats as empty.
     */
    private List<SortBean.SortHeadType> sortHeaders = new ArrayList<SortBean.SortHeadType>();

    private Context context;
    /**
     * Written by getCount on each call.
     */
    private int paddedCount = 0;
    private ImageLoader imageLoader;

    public SortGridAdapter(Context context, SortBean sortBean) {
        this.context = context;
        if (sortBean != null) {
            this.sortHeaders = sortBean.getSort_header();
        }
        this.imageLoader = HttpManager.getInstance().getImageLoader();
    }

    public void updateData(SortBean sortBean) {
        // A null SortBean is ignored, so the grid keeps showing the previous headers.
        if (sortBean != null) {
            this.sortHeaders = sortBean.getSort_header();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if ((sortHeaders == null) || (sortHeaders.size() == 0)) {
            return 0;
        }
        // pad the count up to a full row of 4
        paddedCount = ((sortHeaders.size() - 1) / 4 + 1) * 4;
        return paddedCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a header.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GridItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_gridview_item, null);
            holder = new GridItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.item_sort_griditem_title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_sort_griditem_image);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }

        // Padding cells past the last header get an empty title and no image.
        if (position >= sortHeaders.size()) {
            holder.titleView.setText("");
            holder.imageView.setImageDrawable(null);
        } else {
            if (!(sortHeaders == null)) {
                if (!(sortHeaders == null) && (sortHeaders.size() > position)) {

                    String imageUrl = sortHeaders.get(position).getImg_url();
                    holder.titleView.setText(sortHeaders.get(position).getTitle());
                    holder.imageView.setTag(imageUrl);
                    if (imageLoader !=null && !TextUtils.isEmpty(imageUrl)) {
                        imageLoader.get(imageUrl, new CardImageListener(holder.imageView, QihooApplication.getInstance(), ImageView.ScaleType.FIT_XY, true, imageUrl), 0, 0,
                                ImageRequest.class);
                    }
                    else{
                        // Cleared first, so a recycled cell does not keep its previous image when
                        // no local drawable is found.
                        holder.imageView.setImageDrawable(null);
                        String imageName = sortHeaders.get(position).getImg_name();
                        if(!TextUtils.isEmpty(imageName)){
                            Logger.debug("SortGridViewAdapter  getImg_name() :" +sortHeaders.get(position).getImg_name());
                            // Any exception from the resource lookup is logged, and the cell stays
                            // without an image.
                            try{
                                // getIdentifier returns 0 when no drawable of that name exists in
                                // the com.qihoo.around package, so the resId > 0 check leaves the
                                // image empty in that case.
                                int resId = QihooApplication.getInstance().getResources().getIdentifier(imageName,"drawable","com.qihoo.around");
                                Logger.debug("SortGridViewAdapter  resId :" +resId);
                                if(resId>0){
                                    holder.imageView.setImageResource(resId);
                                }
                            }catch(Exception e){
                               Logger.error(e.getMessage());
                            }
                        }
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Views of one grid cell, cached as the cell's tag.
     */
    static class GridItemHolder {
        private TextView titleView;
        private ImageView imageView;
    }
}
