/*
 * Shows the rows of a HotMovieBean's data list in a list view. setMovie stores the bean and
 * getCount reports the list's size. getView inflates or reuses a row, fills its text fields from
 * the entry at that position, and starts a thumbnail load through the shared image loader. A newly
 * set bean only shows once the list is told its data changed.
 */
package com.qihoo.around.adapter2;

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
import com.qihoo.around.bean.gson.HotMovieBean;
import com.qihoo.around.view.CardImageListener;

public class HotMovieAdapter extends BaseAdapter {
    private Context context;
    /**
     * A null bean means the list shows no rows.
     */
    private HotMovieBean movie=null;
    /**
     * Caches a row's child views on the row itself, so a recycled row skips the findViewById
     * lookups.
     */
    public class ViewHolder {
        public TextView sourceView;
        public TextView typeView;
        public TextView descriptionView;
        public TextView distanceView;
        public TextView todayView;
        public TextView ticketView;
        public ImageView logoView;
    }
    private ImageLoader imageLoader;
    public HotMovieAdapter(Context ctx){
        this.context = ctx;
        // The loader is fetched once here; getView checks it for null before using it.
        this.imageLoader = HttpManager.getInstance().getImageLoader();
    }
    public void setMovie(HotMovieBean movie){
        this.movie = movie;
    }
    @Override
    public int getCount() {
        // A null bean, null data or an empty list all give zero rows.
        if(movie!=null && movie.getData()!=null && movie.getData().size()>0){
            return movie.getData().size();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the data entry, just as getItemId does.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(contentView==null)
        {
            viewHolder = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.hot_movie_list_item,null);
            viewHolder.sourceView =  (TextView)contentView.findViewById(R.id.hot_movie_listview_source);
            viewHolder.typeView = (TextView)contentView.findViewById(R.id.hot_movie_listview_type);
            viewHolder.descriptionView = (TextView) contentView.findViewById(R.id.hot_movie_listview_description);
            viewHolder.distanceView = (TextView) contentView.findViewById(R.id.hot_movie_listview_distance);
            viewHolder.todayView = (TextView) contentView.findViewById(R.id.hot_movie_listview_today);
            viewHolder.ticketView = (TextView) contentView.findViewById(R.id.hot_movie_listview_ticket);
            viewHolder.logoView = (ImageView)contentView.findViewById(R.id.hot_movie_listview_logo);
            // The tag carries the holder so that reused rows can take it back in the else branch.
            contentView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)contentView.getTag();
        }
        // Repeats getCount's check, so a row is only filled when the data list exists and has
        // entries.
        if(movie!=null && movie.getData()!=null && movie.getData().size()>0){
            String url=movie.getData().get(position).getThumb();
            viewHolder.sourceView.setText(movie.getData().get(position).getTitle());
            viewHolder.typeView.setText("类型: "+movie.getData().get(position).getType());
            viewHolder.descriptionView.setText(movie.getData().get(position).getScm());
            // The score gets a unit suffix appended, so a score of 8.5 shows as "8.5分".
            viewHolder.distanceView.setText(movie.getData().get(position).getSc()+"分");
            viewHolder.todayView.setText("时长: "+movie.getData().get(position).getDur()+"分");
            // Shows the cinema count followed by fixed text, so 12 becomes "12家影院正在售票".
            viewHolder.ticketView.setText(movie.getData().get(position).getCnms()+"家影院正在售票");
            // The logo view is tagged with the URL this row currently expects, and the same URL is
            // handed to the listener.
            viewHolder.logoView.setTag(url);

            if(imageLoader!=null)
            {
                // With an empty URL no load is made, so the view is cleared of any image from its
                // previous row.
                if(!TextUtils.isEmpty(url))
                {
                    imageLoader.get(url, new CardImageListener(viewHolder.logoView, QihooApplication.getInstance(), ImageView.ScaleType.FIT_XY, true, url), 0,0, ImageRequest.class);
                }
                else
                {
                    viewHolder.logoView.setImageDrawable(null);
                }
            }
        }

        // A row is returned even when there is no data, but then its fields keep whatever was
        // bound to it before.
        return contentView;
    }

}
