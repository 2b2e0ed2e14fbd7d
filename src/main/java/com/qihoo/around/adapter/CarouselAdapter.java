/*
 * RecyclerView adapter for a horizontal strip of image cards whose layout ids, image urls and item
 * list come from a CarouselDataSource. Every created holder is kept in holders, and bindCard
 * records the position each one is bound to. This lets selectItem and refreshBackgrounds restyle
 * cards already on screen without rebinding them. A tap on a card reaches selectItem through a
 * CarouselClickListener, which updates selectedPosition, reports to the OnItemClickListener and
 * repaints the highlight.
 */
package com.qihoo.around.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo.around._public.http.ImageLoader;
import com.qihoo.around.QihooApplication;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around.view.CardImageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动条的适配。
 * 条目分为框架视图和其内部的图片视图，框架视图的背景区分选中的条目和普通的条目。
 * 条目点击的时候通过 OnItemClickListener 回传出 index。
 * 数据源中最后 getCount() 个条目是占位条目。
 */
public class CarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Every created holder is kept and never removed. Each holder remembers the position it was
	 * last bound to.
	 */
	private List<CarouselViewHolder> holders = new ArrayList<CarouselViewHolder>();
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private CarouselDataSource dataSource;
	private OnItemClickListener itemClickListener;
	/**
	 * A value of -1 means nothing is selected yet. The first real card that is bound then sets it
	 * to 0.
	 */
	public int selectedPosition = -1;

	public interface OnItemClickListener {
		public void onItemClick(View v, int position, Object data);
	}

	public interface CarouselDataSource {
		public int getImageViewId();
		public int getFrameLayoutId();
		public int getTrailingCount();
		public int getCount();
		public int getSelectedBackgroundId();

		public String getTitle(int position);
		
		public List<? extends Object> getItems();
	}

	public static class CarouselViewHolder extends RecyclerView.ViewHolder {
		private ImageView imageView;
		private FrameLayout frameLayout;
		private int boundPosition = -1;

		public CarouselViewHolder(View itemView) {
			super(itemView);
		}
	}

	public CarouselAdapter(Context context, CarouselDataSource dataSource) {
		this.inflater = LayoutInflater.from(context);
		this.dataSource = dataSource;
		imageLoader = HttpManager.getInstance().getImageLoader();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createCard(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindCard((CarouselViewHolder) holder, position);
	}

	/**
	 * Each new holder is appended to holders so that later background refreshes can reach it.
	 */
	public CarouselViewHolder createCard(ViewGroup parent, int viewType) {
		View view = inflater.inflate(dataSource.getTrailingCount(), parent,
				false);
		CarouselViewHolder holder = new CarouselViewHolder(view);
		holder.imageView = (ImageView) view.findViewById(dataSource.getImageViewId());
		holder.frameLayout = (FrameLayout) view.findViewById(dataSource.getFrameLayoutId());
		holders.add(holder);
		return holder;
	}

	public void bindCard(CarouselViewHolder holder, int position) {
		// Recorded before the branches below so refreshBackgrounds knows which position this
		// recycled holder shows, placeholders included.
		holder.boundPosition = position;
		// The string returned by getTitle is loaded as the card's image url.
		String url = dataSource.getTitle(position);
		// For example, 10 items with getCount() returning 2 make positions 8 and 9 invisible
		// placeholders that get no image and no click listener.
		if (position >= dataSource.getItems().size() - dataSource.getCount()) {// 占位
			holder.itemView.setVisibility(View.INVISIBLE);
		} else {// 主体内容
			holder.itemView.setVisibility(View.VISIBLE);
			loadImage(url, holder.imageView);
			// While nothing is selected, the card being bound is highlighted and selectedPosition
			// becomes 0.
			if (position == selectedPosition || selectedPosition == -1) {
				if (selectedPosition == -1) {
					selectedPosition = 0;
				}
				holder.frameLayout.setBackgroundResource(dataSource.getSelectedBackgroundId());
			} else {
				holder.frameLayout.setBackgroundColor(0xffffffff);
			}
			// A fresh listener is made on each bind and captures this position, so a recycled view
			// reports the position it currently shows.
			holder.itemView.setOnClickListener(new CarouselClickListener(this,
					position));
		}
	}

	public Object getItem(int position) {
		return dataSource.getItems().get(position);
	}


	@Override
	public int getItemCount() {
		// The count includes placeholders, so RecyclerView lays them out as invisible cards.
		int size = dataSource != null && dataSource.getItems() != null ? dataSource.getItems().size() : 0;
		return size;
	}

	/** 真正列表数据的个数 */
	public int getDataCount() {
		int size = dataSource != null && dataSource.getItems() != null ? dataSource.getItems()
				.size() - dataSource.getCount() : 0;
		return size;
	}
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * The url is put on the image view's tag before the request and is also handed to
	 * CardImageListener.
	 */
	public void loadImage(String url, ImageView imageView) {
		if (imageLoader == null || TextUtils.isEmpty(url)) {
			return;
		}
		if (imageView != null) {
			imageView.setTag(url);
		}
		imageLoader.get(url, new CardImageListener(imageView,
				QihooApplication.getInstance(), ImageView.ScaleType.FIT_XY, false, url), 0, 0, MAroundImageRequest.class);
	}

	/**
	 * Does nothing, not even change the selection, without a listener. The view passed on is the
	 * card laid out at position, or null when none is.
	 */
	public void selectItem(int position) {
		if (this.itemClickListener != null) {
			this.selectedPosition = position;
			View view = null;
			for (CarouselViewHolder holder : holders) {
				// Holders are matched by layout position. If several holders match, the last one
				// in holders wins.
				if (holder.getLayoutPosition() == position) {
					view = holder.itemView;
				}
			}
			// The listener is told before the backgrounds are repainted.
			itemClickListener.onItemClick(view, position, getItem(position));
			refreshBackgrounds();
		}
	}

	/** 刷新视图背景的高亮显示。调用此方法前selectedPosition必须已经赋值。 */
	public void refreshBackgrounds() {
		// A background id of 0 disables highlighting. Each holder is updated by the position it
		// was last bound to.
		if (dataSource.getSelectedBackgroundId() != 0) {
			for (CarouselViewHolder holder : holders) {
				int i = holder.boundPosition;
				// Skips holders that were never bound (-1) and placeholders, which sit at or
				// beyond getDataCount().
				if (i < 0 || i >= getDataCount()) {
					continue;
				}
				// 当前页的选中页高亮
				if (i == selectedPosition) {
					holder.frameLayout
							.setBackgroundResource(dataSource.getSelectedBackgroundId()); 
				} else {
					holder.frameLayout
							.setBackgroundColor(0xffffffff);
				}
			}
		}
	}
}
