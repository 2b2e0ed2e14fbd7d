/*
 * Shows nearby cinemas in a list, one row per AroundMovieItem, with a name, seat icon, rating,
 * address, distance, logo, and optional group-buy and discount sections. getView inflates a row
 * once, caches its child views in a ViewHolder stored as the row's tag, and refills those views on
 * every call. Because Android reuses rows, each optional view is set to either VISIBLE or GONE on
 * every pass. The logo starts as a placeholder, and the shared ImageLoader then fetches the
 * picture through a CardImageListener.
 */
package com.qihoo.around.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qihoo.around._public.http.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.bean.gson.AroundMovieItem;
import com.qihoo.around.view.CardImageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 此adapter用于周边电影的列表item显示，item中可显示团购\优惠信息
 */
public class MovieAroundAdapter extends BaseAdapter {

	private List<AroundMovieItem> items = new ArrayList<AroundMovieItem>();

	private Context context;
	private ImageLoader imageLoader;

	public MovieAroundAdapter(Context context, List<AroundMovieItem> items) {
		this.context = context;
		// The adapter keeps the caller's list object rather than a copy, so later changes to that
		// list appear in getCount and getView.
		this.items = items;
		// The loader comes from the HttpManager singleton when the adapter is built and may be
		// null, which getView checks before loading images.
		imageLoader = HttpManager.getInstance().getImageLoader();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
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

	/**
	 * This only swaps the list reference, so the list view redraws only after notifyDataSetChanged
	 * is called.
	 */
	public void setItems(List<AroundMovieItem> items) {
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a new row, so child lookups run once per inflated row instead
		// of on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.around_movie_list_item, null);

			holder.source = (TextView) convertView
					.findViewById(R.id.movie_around_listview_source);
			holder.seat = (ImageView) convertView
					.findViewById(R.id.movie_around_listview_seat);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.movie_around_listview_ratingbar);

			holder.addr = (TextView) convertView
					.findViewById(R.id.movie_around_listview_addr);
			holder.distance = (TextView) convertView
					.findViewById(R.id.movie_around_listview_distance);
			holder.logo = (ImageView) convertView
					.findViewById(R.id.movie_around_listview_logo);
			holder.tuangouLayout = (LinearLayout) convertView
					.findViewById(R.id.movie_layout_tuangou);
			holder.youhuiLayout = (LinearLayout) convertView
					.findViewById(R.id.movie_layout_youhui);
			holder.description = (TextView) convertView
					.findViewById(R.id.movie_around_listview_discription);
			holder.youhuiDescription = (TextView) convertView
					.findViewById(R.id.movie_around_listview_discription_youhui);
			holder.divider = convertView
					.findViewById(R.id.movie_divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// With an empty list nothing is bound and the row is returned unfilled.
		if(items.size() > 0){
			String picUrl = items.get(position).getmPicUrl();
			
			holder.source.setText(items.get(position).getName());
			if(items.get(position).getHasSeat()){
				holder.seat.setVisibility(View.VISIBLE);
			}else{
				holder.seat.setVisibility(View.GONE);
			}
			holder.ratingBar.setRating(Float.valueOf(items.get(position).getRating()));
			holder.addr.setText(items.get(position).getAddr().trim());
			holder.distance.setText(items.get(position).getDistance());
			
			// set image
			holder.logo.setTag(picUrl);// 记录其内容
			// The placeholder is set before the load starts, so a recycled row never keeps the
			// previous cinema's logo while the new one downloads, or when picUrl is empty.
			holder.logo.setImageResource(R.drawable.default_movie_list);
			if (imageLoader != null) {
				if (!TextUtils.isEmpty(picUrl)) {
					
					imageLoader
							.get(picUrl,
									new CardImageListener(holder.logo,
											QihooApplication.getInstance(), ImageView.ScaleType.FIT_XY,
											true, R.drawable.default_movie_list,
											picUrl), 0, 0, ImageRequest.class);
				}
			}
			
			// Each optional section sets both states, because a recycled row may still show a
			// section from an earlier cinema.
			if(!TextUtils.isEmpty(items.get(position).getTuangou())){
				holder.tuangouLayout.setVisibility(View.VISIBLE);
				holder.description.setText(items.get(position).getTuangou());
			}else{
				holder.tuangouLayout.setVisibility(View.GONE);
			}
			
			if(!TextUtils.isEmpty(items.get(position).getYouhui())){
				holder.youhuiLayout.setVisibility(View.VISIBLE);
				holder.youhuiDescription.setText(items.get(position).getYouhui());
			}else{
				holder.youhuiLayout.setVisibility(View.GONE);
			}
			
			// The divider is hidden only when both texts are empty. For example, group-buy "x"
			// with an empty discount shows the group-buy layout, hides the discount layout and
			// keeps the divider visible.
			if(TextUtils.isEmpty(items.get(position).getTuangou()) && TextUtils.isEmpty(items.get(position).getYouhui())){
				holder.divider.setVisibility(View.GONE);
			}else{
				holder.divider.setVisibility(View.VISIBLE);
			}
			
		}
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, so later binds reuse them through the
	 * row's tag.
	 */
	public class ViewHolder {
		public TextView source;
		public ImageView seat;
		public RatingBar ratingBar;
		public TextView addr;
		public TextView distance;
		public ImageView logo;
		public TextView description;
		public TextView youhuiDescription;
		private LinearLayout tuangouLayout;
		private LinearLayout youhuiLayout;
		private View divider;

	}

}
