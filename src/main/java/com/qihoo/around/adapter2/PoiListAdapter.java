/*
 * Fills a list with point-of-interest rows by choosing one of five row layouts from each item's
 * category, then binding the item's text, price, distance, image and badge icons into a holder
 * cached on the row view. getView first calls getItemViewType for the position. That call returns
 * the layout type and also stores a category-specific placeholder drawable in the shared
 * defaultIcon field, which bindBaseInfo reads when no photo can be loaded. Default, food, hotel
 * and scene rows share title, address, distance, price and image handling through bindBaseInfo and
 * BaseHolder, while life rows bind everything themselves. The bind methods write normalized
 * rating, price and level values back into the item's Detail, so later binds of the same item see
 * those values.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around._public.http.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.bean.DefaultListBean.Poi;
import com.qihoo.around.bean.DefaultListBean.Poi.Detail;
import com.qihoo.around.bean.DefaultListBean.Poi.Detail.HotDetailMovies;
import com.qihoo.around.bean.DefaultListBean.Poi.Detail.Promotion.Poster;
import com.qihoo.around.bean.DefaultListBean.Poi.Ext;
import com.qihoo.around.util.AppUtil;
import com.qihoo.around.util.ViewHolderUtil;
import com.qihoo.around.view.CardImageListener;
import com.qihoo.around.view.WaitingPageForList;

import java.util.ArrayList;
import java.util.List;

/**
 * Row views are recycled per view type, so each bind method sets or resets the visibilities it
 * manages; the branches for a missing Detail exist to clear what an earlier item left on a reused
 * row.
 */
public class PoiListAdapter extends BaseAdapter {
	
	/**
	 * After setPois this holds the caller's list itself, not a copy; getCount and getItem tolerate
	 * null, but getItemViewType and the bind methods index it directly.
	 */
	List<Poi> pois = new ArrayList<Poi>();
	
	Context context;
	
	/**
	 * Placeholder drawable for the row being bound; every getItemViewType call overwrites it, so
	 * it is only valid for the position whose type was fetched last.
	 */
	private int defaultIcon = R.drawable.default_download;
	
	public PoiListAdapter(Context c){
		this.context = c;
	}
	
	
	/**
	 * Replaces the list reference and asks the list view to redraw; passing null shows an empty
	 * list because getCount then returns 0.
	 */
	public void setPois(List<Poi> pois){
		this.pois = pois;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pois == null ? 0 : pois.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing when the list is null or the position is past its end.
		return pois != null && pois.size() > position ? pois.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids follow positions, not items, so the same id can name a different item after setPois.
		return position;
	}

	/**
	 * 重写该方法，根据每个item判断显示5种布局中的一个，并设置默认图片
	 * 0：默认布局
	 * 1：景点
	 * 2：厕所、银行、医院、加油站、停车场
	 * 3：餐饮
	 * 4：酒店
	 */
	@Override
	public int getItemViewType(int position) {
		// Type 0 is kept for empty categories, for unknown ones, and for culture, leisure, cinema
		// and house, which only change the placeholder icon; for example "cinema" returns 0 with
		// default_movie_list, while "bank" returns 2 with default_download.
		int type = 0;
		// Precondition: the list is non-null and holds this position, which the list view ensures
		// by asking only for positions below getCount.
		String category = pois.get(position).getCategory();
		// Every path assigns defaultIcon, so the value left by the previous row never carries over
		// to this one.
		if(!TextUtils.isEmpty(category)){
			if(category.equals("hotel")){
				type = 4;
				defaultIcon = R.drawable.default_hotel_list;
			} else if(category.equals("spot")){
				type = 1;
				defaultIcon = R.drawable.default_scene_list;
			} else if(category.equals("catering")){
				type = 3;
				defaultIcon = R.drawable.default_food_list;
			} else if(category.equals("toilet") || category.equals("bank")
					|| category.equals("hospital") || category.equals("gas")
					|| category.equals("car_park")){
				type = 2;
				defaultIcon = R.drawable.default_download;
			} else if(category.equals("culture")){
				defaultIcon = R.drawable.default_culture_list; 
			} else if(category.equals("leisure")){
				defaultIcon = R.drawable.default_relax_list; 
			} else if(category.equals("cinema")){
				defaultIcon = R.drawable.default_movie_list; 
			} else if(category.equals("house")){
				defaultIcon = R.drawable.house_default; 
			} else {
				type = 0;
				defaultIcon = R.drawable.default_download;
			}
		} else {
			defaultIcon = R.drawable.default_download;
		}
		return type;
	}

	/**
	 * 重写该方法，返回不同布局的数量
	 */
	@Override
	public int getViewTypeCount() {
		// Must be one more than the largest type returned by getItemViewType, because the list
		// view keeps one recycle pool per type and the types run from 0 to 4.
		return 5;
	}

	/**
	 * 重写该方法，根据布局类型绑定对应的View
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Calling getItemViewType here sets defaultIcon for this exact position right before
		// bindBaseInfo reads it, even if the list view asked about other positions in between.
		int type = getItemViewType(position);
		switch(type){
		case 0://default view
			view = bindDefaultView(type, position, view);
			return view;
		case 1://scene view
			view = bindSceneView(type, position, view);
			return view;
		case 2://life view
			view = bindLifeView(type, position, view);
			return view;
		case 3://food view
			view = bindFoodView(type, position, view);
			return view;
		case 4://hotel view
			view = bindHotelView(type, position, view);
			return view;
		// Not reached while getItemViewType returns only 0 to 4; any other value would fall back
		// to the default layout.
		default:
			view = bindDefaultView(type, position, view);
			return view;
		}
	}
	
	
	/*********************************************************
	 * private method
	 ********************************************************/
	
	/**
	 * default view
	 */
	private View bindDefaultView(final int type, int position, View view){
		DefaultHolder holder = null;
		// A WaitingPageForList passed in for reuse is not a row of this layout, so a fresh row is
		// inflated instead of reading its tag.
		if(view == null || (view instanceof WaitingPageForList)){
			view = LayoutInflater.from(context).inflate(R.layout.item_default_list, null);
			holder = new DefaultHolder();
			holder.title= (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_title);
			holder.image = (ImageView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_image);
			holder.orderIcon = (ImageView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_order_icon);
			holder.dealIcon = (ImageView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_deal_icon);
			holder.innerHouseIcon = (ImageView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_inner_house_icon);
			holder.busIcon = (ImageView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_bus_icon);
			holder.ratingLayout = (LinearLayout)ViewHolderUtil.findViewWithCache(view, R.id.item_default_ll);
			holder.informLayout = (LinearLayout)ViewHolderUtil.findViewWithCache(view, R.id.item_default_inform_ll);
			holder.ratingBar = (RatingBar)ViewHolderUtil.findViewWithCache(view, R.id.item_default_ratingbar);
			holder.price = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_price);
			holder.priceUnit = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_price_unit);
			holder.address = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_address);
			holder.distance = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_distance);
			holder.grouponText = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_inform_coupon);
			holder.promotionText = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_inform_promotion);
			holder.divideLine = (ImageView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_divide_line);
			holder.pricePrefix = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_price_prefix);
			// The holder is cached on the row so that recycled rows skip the view lookups.
			view.setTag(holder);
		} else {
			holder = (DefaultHolder) view.getTag();
		}
		if(pois != null){
			// bindBaseInfo fills title, address, distance, price and image and returns the item's
			// Detail, or null when the item has none.
			Detail detail = bindBaseInfo(type, position, holder);
			if(detail != null){
				//post qihoo label
				holder.ratingBar.setVisibility(View.VISIBLE);
				// A missing rating is stored back into the Detail as "0.0" so the parse below gets
				// a number. The bar is hidden only when the row also has the generic placeholder
				// and no photo.
				if(TextUtils.isEmpty(detail.getAvgRating()) || detail.getAvgRating().equals("null")){
					detail.setAvgRating("0.0");
					String photo = detail.getPhoto_url();
					if(defaultIcon == R.drawable.default_download && TextUtils.isEmpty(photo)){
						holder.ratingBar.setVisibility(View.GONE);
					}
				}
				//post price label
				if(holder.price.getVisibility() == View.VISIBLE){
					holder.ratingLayout.setVisibility(View.VISIBLE);
				}
				if(pois.get(position).getCategory() != null){
					// getAvgPriceLabel returns a label only for the house category, so the prefix
					// shows only on house rows that have a visible price.
					String avgLabel = getAvgPriceLabel(pois.get(position).getCategory());
					if(TextUtils.isEmpty(avgLabel) || holder.price.getVisibility() != View.VISIBLE){
						holder.pricePrefix.setVisibility(View.GONE);
					} else {
						holder.pricePrefix.setVisibility(View.VISIBLE);
						holder.pricePrefix.setText(avgLabel);
					}
				} else {
					holder.pricePrefix.setVisibility(View.GONE);
				}
				
				// House rows never show stars. With a price the bar is removed from the layout;
				// without one it stays INVISIBLE and keeps its space.
				if(pois.get(position).getCategory() != null &&
						pois.get(position).getCategory().equals("house")){
					if(!TextUtils.isEmpty(detail.getAvgPrice())){
						holder.ratingBar.setVisibility(View.GONE);
					} else {
						holder.ratingBar.setVisibility(View.INVISIBLE);
					}
				}
				// Parses the stored rating; for example "3.5" sets 3.5, and items whose rating was
				// missing get 0.
				holder.ratingBar.setRating(Float.parseFloat(detail.getAvgRating()));
				//post order标签
				if(detail.getCanOrdering() == 1){
					holder.orderIcon.setVisibility(View.VISIBLE);
				} else {
					holder.orderIcon.setVisibility(View.GONE);
				}
				//post 电影在线选座标签
				List<HotDetailMovies> movies = detail.getMovies();
				boolean isOnlineSeat = false;
				// Stops at the first movie whose online_seat is 1; a null or empty movie list
				// leaves the flag false.
				if(movies != null && movies.size() >0){
					for(HotDetailMovies movie : movies){
						int online_seat = movie.getOnline_seat();
						if(online_seat == 1){
							isOnlineSeat = true;
							break;
						} 
					}
				} 
				// Final order badge: shown when ordering is possible or when any movie allows
				// online seat selection.
				if(isOnlineSeat || detail.getCanOrdering() == 1){
					holder.orderIcon.setVisibility(View.VISIBLE);
				} else {
					holder.orderIcon.setVisibility(View.GONE);
				}
				//post 零售标签
				if(detail.getHas_nowait() == 1){
					holder.dealIcon.setVisibility(View.VISIBLE);
				} else {
					holder.dealIcon.setVisibility(View.GONE);
				}
				//post 公交标签
				if(detail.getBus_info() != null){
					holder.busIcon.setVisibility(View.VISIBLE);
				} else {
					holder.busIcon.setVisibility(View.GONE);
				}
				//展示团购和优惠信息
				List<Poster> posters = null;
				if(detail.getPromotion() != null){
					posters = detail.getPromotion().getPosters();
				}
				String groupon = pois.get(position).getGroupon();
				String promotion = pois.get(position).getPromotion();
				//如果没有团购、优惠和海报信息，不展示include
				if(TextUtils.isEmpty(groupon) && TextUtils.isEmpty(promotion)
						&& (posters == null || posters.size() <= 0)){
					holder.informLayout.setVisibility(View.GONE);
					holder.divideLine.setVisibility(View.GONE);
				}else{
					// Any groupon, promotion or poster shows the info block and divider, and also
					// forces the rating row visible even when no price is shown.
					holder.informLayout.setVisibility(View.VISIBLE);
					holder.ratingLayout.setVisibility(View.VISIBLE);
					holder.divideLine.setVisibility(View.VISIBLE);
				}
				//团购有数据时显示
				if(!TextUtils.isEmpty(groupon)){
					holder.grouponText.setVisibility(View.VISIBLE);
					holder.grouponText.setText(groupon);
				} else {
					holder.grouponText.setVisibility(View.GONE);
				}
				//优惠信息or海报  显示逻辑：优惠有数据显示优惠，优惠没数据时显示海报
				if(!TextUtils.isEmpty(promotion)){
					holder.promotionText.setVisibility(View.VISIBLE);
					holder.promotionText.setText(promotion);
				}  else {
					if(posters != null && posters.size() > 0){
						holder.promotionText.setVisibility(View.VISIBLE);
						// Posters carry no text of their own here, so a fixed string resource is
						// shown in their place.
						holder.promotionText.setText(context.getResources().getString(R.string.poster));
					} else {
						holder.promotionText.setVisibility(View.GONE);
					}
				}
				Ext ext = pois.get(position).getExt();
				// Either a non-empty bid or a non-empty buildid shows the indoor icon; a missing
				// Ext hides it.
				if(ext != null){
					String bid = ext.getBid();
					String buildid = ext.getBuildid();
					if(!TextUtils.isEmpty(bid) || !TextUtils.isEmpty(buildid)){
						holder.innerHouseIcon.setVisibility(View.VISIBLE);
						
					}else{
						holder.innerHouseIcon.setVisibility(View.GONE);
					}
					}else{
						holder.innerHouseIcon.setVisibility(View.GONE);
					}
			} else {
				// Without Detail every badge, text and the info block are hidden so nothing from a
				// recycled row remains. The rating row keeps its space (INVISIBLE) only while the
				// image is shown.
				holder.busIcon.setVisibility(View.GONE);
				holder.orderIcon.setVisibility(View.GONE);
				holder.dealIcon.setVisibility(View.GONE);
				holder.innerHouseIcon.setVisibility(View.GONE);
				if(holder.image.getVisibility() == View.VISIBLE){
					holder.ratingLayout.setVisibility(View.INVISIBLE);
				}else {
					holder.ratingLayout.setVisibility(View.GONE);}
				holder.grouponText.setVisibility(View.GONE);
				holder.promotionText.setVisibility(View.GONE);
				holder.informLayout.setVisibility(View.GONE);
				holder.divideLine.setVisibility(View.GONE);
				
			}
		}
		return view;
	}
	

	/**
	 * Adds the default layout's badge, rating and promotion views to the shared base views.
	 */
	class DefaultHolder extends BaseHolder{
		TextView pricePrefix;
		RatingBar ratingBar;//评分星级
		LinearLayout ratingLayout;//评价、个数父布局
		/*************************************
		 * 图标
		 ************************************/
		ImageView divideLine;//分割线
		TextView grouponText;//团购信息
		TextView promotionText;//促销信息
		ImageView orderIcon;//在线点餐、在线选座
		ImageView dealIcon;//零售标签
		ImageView innerHouseIcon;//室内图标
		ImageView busIcon;//公交标签
		LinearLayout informLayout;//优惠展示父布局
	}
	
	/*****************************************
	 * life view
	 *****************************************/
	private View bindLifeView(final int type, int position, View view){
		LifeHolder holder = null;
		// Only a null view triggers inflation here; any recycled view is expected to carry a
		// LifeHolder tag.
		if(view == null){
			holder = new LifeHolder();
			view = LayoutInflater.from(context).inflate(R.layout.life_list_item, null);
			holder.nameText = (TextView) view.findViewById(R.id.life_listview_source); // 来源
			holder.addressText = (TextView) view.findViewById(R.id.life_listview_add); // 地址
			holder.distanceText = (TextView) view.findViewById(R.id.life_listview_distance); // 距离
			holder.hospitalLevel = (TextView) view.findViewById(R.id.hospital_level); // 医院等级
			holder.couponIcon = (ImageView) view.findViewById(R.id.life_listview_coupon);
			holder.signIcon = (ImageView) view.findViewById(R.id.life_listview_sign); // 医院标示
			holder.atmIcon = (ImageView) view.findViewById(R.id.life_listview_atm);
			holder.businessMallIcon = (ImageView) view.findViewById(R.id.life_listview_business_mall);
			holder.goThereLayout = (LinearLayout) view.findViewById(R.id.layout_gothere); // 去这里layout
			holder.telLayout = (RelativeLayout) view.findViewById(R.id.life_go_tel); // 电话
			holder.orderLayout = (RelativeLayout) view.findViewById(R.id.life_go_order);

			holder.gasPriceLayout = (LinearLayout) view.findViewById(R.id.gas_price_layout);
			// The three gas price views are looked up inside their own row layout.
			holder.gas92Price = (TextView) holder.gasPriceLayout.findViewById(R.id.gas_92_price);
			holder.gas95Price = (TextView) holder.gasPriceLayout.findViewById(R.id.gas_95_price);
			holder.gas0Price = (TextView) holder.gasPriceLayout.findViewById(R.id.gas_0_price);
			view.setTag(holder);
		} else {
			holder = (LifeHolder) view.getTag();
		}
		// An empty list binds nothing and returns the row as it was inflated or recycled.
		if (pois.size() > 0) {
			holder.nameText.setText(pois.get(position).getName());
			if (!TextUtils.isEmpty(pois.get(position).getDistance())) {
				// Non-numeric distance text shows no distance.
				try {
					// Formatting here goes through AppUtil.formatDistance, unlike the inline
					// formatting in bindBaseInfo.
					holder.distanceText.setText(AppUtil.formatDistance(Float
							.valueOf(pois.get(position).getDistance())));
				} catch (NumberFormatException e) {
					holder.distanceText.setText("");
				}
			} else {
				holder.distanceText.setText("");
			}
			holder.addressText.setText(pois.get(position).getAddress());
			// Bank subtypes are matched by substring against string resources; when the type text
			// is empty, neither icon is changed.
			if (!TextUtils.isEmpty(pois.get(position).getType())) {
				if (pois.get(position).getType().contains(context.getString(R.string.bank_atm))) {
					holder.atmIcon.setVisibility(View.VISIBLE);
				} else{
					holder.atmIcon.setVisibility(View.GONE);
				}
				if (pois.get(position).getType().contains(context.getString(R.string.bank_business))) {
					holder.businessMallIcon.setVisibility(View.VISIBLE);
				} else {
					holder.businessMallIcon.setVisibility(View.GONE);
				}
			}
			// The category is non-null here because type 2 is only chosen for one of the five
			// listed categories.
			if (pois.get(position).getCategory()
					.equals("toilet")) {
				holder.goThereLayout.setVisibility(View.VISIBLE);
			} else
				holder.goThereLayout.setVisibility(View.GONE);

			// A new listener holding this adapter and the position is attached on every bind,
			// replacing the one from the recycled row.
			holder.goThereLayout.setOnClickListener(new MapPoiClickListener(this, position));

			if (pois.get(position).getTels() != null
					&& pois.get(position).getTels().size() > 0) {
				// Rows with phone numbers get a selectable background and a dial listener; other
				// rows clear the listener and use a plain white background, so a recycled row
				// cannot dial the previous item.
				holder.telLayout.setSelected(true);
				holder.telLayout.setBackgroundResource(R.drawable.setting_selector);
				holder.telLayout.setOnClickListener(new DialPoiClickListener(this, position));
			} else {
				holder.telLayout.setSelected(false);
				holder.telLayout.setOnClickListener(null);
				holder.telLayout.setBackgroundColor(context.getResources().getColor(
						R.color.white));
			}

			// Reset first, then shown again below only when gas prices exist.
			holder.gasPriceLayout.setVisibility(View.GONE);
			if(pois.get(position).getDetail() != null) {
				if (!TextUtils.isEmpty(pois.get(position).getDetail().getLevel())) {
					// The level text is set for every category but shown only for hospitals.
					if (pois.get(position).getCategory().equals("hospital")) {
						holder.hospitalLevel.setVisibility(View.VISIBLE);
					} else
						holder.hospitalLevel.setVisibility(View.GONE);
					holder.hospitalLevel.setText(pois.get(position).getDetail().getLevel());
				}else{
					holder.hospitalLevel.setVisibility(View.GONE);
				}
				// A registration URL shows both the order row and the hospital sign, and attaches
				// a listener for this position.
				if (!TextUtils.isEmpty(pois.get(position).getDetail().getHospital_register_url())) {
					holder.orderLayout.setVisibility(View.VISIBLE);
					holder.signIcon.setVisibility(View.VISIBLE);
					holder.orderLayout.setOnClickListener(new RegisterPoiClickListener(this, position));
				}else{
					holder.orderLayout.setVisibility(View.GONE);
					holder.signIcon.setVisibility(View.GONE);
				}

				if (pois.get(position).getDetail().getCard_offers() != null) {
					holder.couponIcon.setVisibility(View.VISIBLE);
				} else {
					holder.couponIcon.setVisibility(View.GONE);
				}

				// Each of the three grades shows the currency string followed by its price, or a
				// fixed hint when that price is empty; for example a 92 price of "6.5" shows the
				// RMB string then "6.5".
				if (pois.get(position).getDetail().getGasprice() != null) {
					holder.gasPriceLayout.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(pois.get(position).getDetail()
							.getGasprice().getGas_92())) {
						holder.gas92Price.setText(context.getString(R.string.RMB) + pois.get(position)
								.getDetail().getGasprice().getGas_92());
					} else {
						holder.gas92Price.setText(context.getString(R.string.gas_price_non_hint));
					}
					if (!TextUtils.isEmpty(pois.get(position).getDetail()
							.getGasprice().getGas_95())) {
						holder.gas95Price.setText(context.getString(R.string.RMB) + pois.get(position)
								.getDetail().getGasprice().getGas_95());
					} else {
						holder.gas95Price.setText(context.getString(R.string.gas_price_non_hint));
					}
					if (!TextUtils.isEmpty(pois.get(position).getDetail()
							.getGasprice().getGas_0())) {
						holder.gas0Price.setText(context.getString(R.string.RMB) + pois.get(position)
								.getDetail().getGasprice().getGas_0());
					} else {
						holder.gas0Price.setText(context.getString(R.string.gas_price_non_hint));
					}
				}
			}
		}
		return view;
	}
	

	public class LifeHolder {
		
		/*************************************
		 * textview
		 ************************************/
		public TextView nameText; // 来源
		public TextView addressText; // 地址
		public TextView distanceText; // 距离
		public TextView hospitalLevel; // 医院等级
		public TextView gas92Price; // 92号油价
		public TextView gas95Price; // 95号油价
		public TextView gas0Price; // 0号油价
		
		/*************************************
		 * 图标
		 ************************************/
		public ImageView couponIcon; // 优惠信息
		public ImageView signIcon; // 医院标示
		public ImageView atmIcon; // atm
		public ImageView businessMallIcon; // 营业厅
		
		/*************************************
		 * 布局
		 ************************************/
		public RelativeLayout telLayout; // 电话
		public RelativeLayout orderLayout; // 挂号父布局
		public LinearLayout goThereLayout; // 去这里父布局
		public LinearLayout gasPriceLayout;// 油价一行
	}

	/******************************************
	 * hotel view
	 ******************************************/
	private View bindHotelView(final int type, int position, View view){
		HotelHolder holder = null;
		// Same recycling rule as the default row: a null view or a WaitingPageForList means a new
		// hotel row is inflated.
		if(view == null || (view instanceof WaitingPageForList)){
			view = LayoutInflater.from(context).inflate(R.layout.item_hotel_list, null);
			holder = new HotelHolder();
			holder.title= (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_hotel_title);
			holder.image = (ImageView)ViewHolderUtil.findViewWithCache(view, R.id.item_hotel_image);
			holder.hourIcon = (ImageView)ViewHolderUtil.findViewWithCache(view, R.id.item_hotel_hour_icon);
			holder.bookIcon = (ImageView)ViewHolderUtil.findViewWithCache(view, R.id.item_hotel_book_icon);
			holder.price = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_hotel_price);
			holder.priceUnit = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_hotel_price_unit);
			holder.address = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_hotel_address);
			holder.distance = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_hotel_distance);
			holder.grouponText = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_hotel_inform_groupon);
			holder.informLayout = (LinearLayout)ViewHolderUtil.findViewWithCache(view, R.id.item_hotel_inform_ll);
			holder.stars = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_hotel_stars);
			holder.rating = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_hotel_rating);
			holder.wifiIcon = (ImageView)ViewHolderUtil.findViewWithCache(view, R.id.item_hotel_wifi_icon);
			holder.parkIcon = (ImageView)ViewHolderUtil.findViewWithCache(view, R.id.item_hotel_park_icon);
			holder.promotionText = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_hotel_inform_promotion);
			view.setTag(holder);
		} else {
			holder = (HotelHolder) view.getTag();
		}
		if(pois != null){
			Detail detail = bindBaseInfo(type, position, holder);
			if(detail != null){
				//post rating
				if(TextUtils.isEmpty(detail.getAvgRating()) || detail.getAvgRating().equals("null")){
					detail.setAvgRating("");
				}
				holder.rating.setText(detail.getAvgRating()+"\u5206");
				
				// Hourly-room data takes priority for the price. It shows that price with a fixed
				// unit suffix, and shows the hour badge only while AppUtil.isInTimeRange(8, 18) is
				// true.
				if(detail.getSource() != null && detail.getSource().getYoujianfang() != null){
					boolean isTimeRange = AppUtil.isInTimeRange(8, 18);
					if(isTimeRange){
						holder.hourIcon.setVisibility(View.VISIBLE);
					}
					else
						holder.hourIcon.setVisibility(View.GONE);
					holder.price.setText(context.getString(R.string.RMB) + detail.getSource().getYoujianfang().getPrice());
					holder.priceUnit.setText("/4\u5c0f\u65f6");
					holder.price.setVisibility(View.VISIBLE);
					holder.priceUnit.setVisibility(View.VISIBLE);
				} else {
					// Otherwise the average price is shown with a different fixed suffix. An item
					// with no price already has "0.0" from bindBaseInfo, so its text is set but
					// the view stays hidden.
					if(!TextUtils.isEmpty(detail.getAvgPrice())){
						holder.hourIcon.setVisibility(View.GONE);
						holder.price.setText(context.getString(R.string.RMB) + detail.getAvgPrice());
						holder.priceUnit.setText("\u8d77");
					} else {
						holder.price.setText("");
					}
				}
				//post 可预订图标
				if(pois.get(position).getDetail().getRooms_can_book() == 1){
					holder.bookIcon.setVisibility(View.VISIBLE);
				} else {
					holder.bookIcon.setVisibility(View.GONE);
				}
				//展示团购和优惠信息
				List<Poster> posters = null;
				if(detail.getPromotion() != null){
					posters = detail.getPromotion().getPosters();
				}
				String groupon = pois.get(position).getGroupon();
				String promotion = pois.get(position).getPromotion();
				//如果没有团购、优惠和海报信息，不展示include
				if(TextUtils.isEmpty(groupon) && TextUtils.isEmpty(promotion)
						&& (posters == null || posters.size() <= 0)){
					holder.informLayout.setVisibility(View.GONE);
				}else{
					holder.informLayout.setVisibility(View.VISIBLE);
				}
				//团购有数据时显示
				if(!TextUtils.isEmpty(groupon)){
					holder.grouponText.setVisibility(View.VISIBLE);
					holder.grouponText.setText(groupon);
				} else {
					holder.grouponText.setVisibility(View.GONE);
				}
				//优惠信息or海报  显示逻辑：优惠有数据显示优惠，优惠没数据时显示海报
				if(!TextUtils.isEmpty(promotion)){
					holder.promotionText.setVisibility(View.VISIBLE);
					holder.promotionText.setText(promotion);
				}  else {
					if(posters != null && posters.size() > 0){
						holder.promotionText.setVisibility(View.VISIBLE);
						holder.promotionText.setText(context.getResources().getString(R.string.poster));
					} else {
						holder.promotionText.setVisibility(View.GONE);
					}
				}
				// Replaces the rating text set above with the rating plus the hotel_rating string;
				// a rating that was turned into "" above hides the view.
				if(!TextUtils.isEmpty(pois.get(position).getDetail().getAvgRating())){
					String rating = pois.get(position).getDetail().getAvgRating();
					holder.rating.setText(rating+context.getResources().getString(R.string.hotel_rating));
					holder.rating.setVisibility(View.VISIBLE);
				}else{
					holder.rating.setVisibility(View.GONE);
				}
				// Star text is shown as given; a null value shows as empty text while the view
				// stays visible.
				String starRating = pois.get(position).getDetail().getHotel_star();
				holder.stars.setText(starRating);
				holder.stars.setVisibility(View.VISIBLE);
				if(pois.get(position).getDetail().getHas_wifi() == 1){
					holder.wifiIcon.setVisibility(View.VISIBLE);
				}else{
					holder.wifiIcon.setVisibility(View.GONE);
				}
				if(pois.get(position).getDetail().getHas_park() == 1){
					holder.parkIcon.setVisibility(View.VISIBLE);
				}else{
					holder.parkIcon.setVisibility(View.GONE);
				}
			} else {
				// Without Detail the hotel badges, stars, rating and info block are hidden; price
				// views were already handled by bindBaseInfo.
				holder.rating.setVisibility(View.GONE);
				holder.hourIcon.setVisibility(View.GONE);
				holder.bookIcon.setVisibility(View.GONE);
				holder.informLayout.setVisibility(View.GONE);
				holder.stars.setVisibility(View.GONE);
				holder.wifiIcon.setVisibility(View.GONE);
				holder.parkIcon.setVisibility(View.GONE);
			}
		}
		return view;
	}
	
	/****************************拥有统一字段的view**************************************************/
	class HotelHolder extends BaseHolder{
		/*************************************
		 * 父布局
		 ************************************/
		LinearLayout informLayout;//促销展示父布局
		/*************************************
		 * 图标
		 ************************************/
		ImageView hourIcon;//早晚房检标 时间段
		ImageView bookIcon;//可预订标 
		ImageView wifiIcon; //无线WiFi
		ImageView parkIcon; //停车场
		/*************************************
		 * TextView
		 ************************************/
		TextView stars;//酒店星级
		TextView rating;//qihoo评分
		TextView grouponText;//团购信息
		TextView promotionText;//优惠信息
	}
	
	/************************scene view**************************************************************/
	private View bindSceneView(final int type, int position, View view){
		SceneHolder holder = null;
		if(view == null || view instanceof WaitingPageForList){
			holder = new SceneHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_scene_list, null);
			// The scene layout reuses item_default_* ids and sets no price view, so holder.price
			// stays null and bindBaseInfo skips its price step.
			holder.title= (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_title);
			holder.ticketIcon = (ImageView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_ticket);
			holder.guideIcon = (ImageView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_guide_icon);
			holder.image = (ImageView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_image);
			holder.ratingText = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_scene_ratingtext);
			holder.priceUnitLabel = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_price_unit);
			holder.address = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_address);
			holder.distance = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_distance);
			holder.grouponText = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_inform_coupon);
			holder.divideLine= (ImageView)ViewHolderUtil.findViewWithCache(view, R.id.item_default_divide_line);
			view.setTag(holder);
		} else {
			holder = (SceneHolder) view.getTag();
		}
		if(pois != null){
			// Shown by default, and hidden again below when the item has no Detail.
			holder.priceUnitLabel.setVisibility(View.VISIBLE);
			Detail detail = bindBaseInfo(type, position, holder);
			if(detail != null){//当detail不存在时，价格、星级、门票、团购不展示
				//post qihoo label
				String level = detail.getLevel();
				holder.ratingText.setVisibility(View.VISIBLE);
				// The level picks how many letters of "AAAAA" to show; for example, level "3"
				// shows "AAA". An empty, "null" or "0" level is stored back as "0" and shows empty
				// text.
				if(TextUtils.isEmpty(level) || level.equals("null") || level.equals("0")){
					detail.setLevel("0");
					holder.ratingText.setText(new String("AAAAA".toCharArray(), 0, Integer.parseInt(detail.getLevel())));
				} else {
					holder.ratingText.setText(new String("AAAAA".toCharArray(), 0, Integer.parseInt(level)));
				}
				if(detail.getTickets() != null){
					holder.ticketIcon.setVisibility(View.VISIBLE);
				}else{
					holder.ticketIcon.setVisibility(View.GONE);
				}
				if(TextUtils.isEmpty(detail.getGuide_url())){
					holder.guideIcon.setVisibility(View.GONE);
				}else{
					holder.guideIcon.setVisibility(View.VISIBLE);
				}
				// Only null is tested here, so an empty groupon string still shows the divider and
				// an empty text.
				if(pois.get(position).getGroupon() != null){//团购
					holder.divideLine.setVisibility(View.VISIBLE);
					holder.grouponText.setVisibility(View.VISIBLE);
					holder.grouponText.setText(pois.get(position).getGroupon());
				}else{
					holder.divideLine.setVisibility(View.GONE);
					holder.grouponText.setVisibility(View.GONE);
				}
			} else {
				// Without Detail the price unit, rating, ticket, groupon and divider are hidden.
				holder.priceUnitLabel.setVisibility(View.GONE);
				holder.ratingText.setVisibility(View.GONE);
				holder.ticketIcon.setVisibility(View.GONE);
				holder.grouponText.setVisibility(View.GONE);
				holder.divideLine.setVisibility(View.GONE);
			}
		}
		return view;
	}
	
	/**
	 * Scene rows show a text level and their own price unit label instead of the base price views.
	 */
	class SceneHolder extends BaseHolder{
		/*************************************
		 * 图标
		 ************************************/
		ImageView ticketIcon;//门票
		ImageView guideIcon;//导览
		/*************************************
		 * 父布局
		 ************************************/
		TextView ratingText;// star
		TextView priceUnitLabel;//价格单位
		TextView grouponText;//团购信息
		ImageView divideLine;//团购分割线
	}


	
	/**
	 * 抽取几种view的公共部分
	 */
	private Detail bindBaseInfo(final int type,int position,BaseHolder holder){
		// The image is hidden first and shown again below only when a photo or a placeholder
		// applies.
		holder.image.setVisibility(View.GONE);
		// Precondition: the list is non-null and holds this position, as ensured by the callers'
		// checks and getCount.
		holder.title.setText(pois.get(position).getName());
		holder.address.setText(pois.get(position).getAddress());
		
		String distance = pois.get(position).getDistance();
		// Distance is metres as text. From 1000 up it is shown in km with one decimal, e.g. "1534"
		// gives "1.5km". Below that it is cut to whole metres, e.g. "820.7" gives "820m".
		// String.format uses the default locale, so the decimal separator follows it. Non-numeric
		// text hides the distance view.
		if(distance != null){
			holder.distance.setVisibility(View.VISIBLE);
			try {
				float dis = Float.parseFloat(distance);
				if(dis >= 1000){
					holder.distance.setText(String.format("%#.1fkm", dis / 1000));
				} else {
					holder.distance.setText(String.format("%dm", (int)dis));
				}
			} catch (NumberFormatException e) {
				holder.distance.setVisibility(View.GONE);
			}
		} else {
			holder.distance.setVisibility(View.GONE);
		}
		//post price
		Detail detail = pois.get(position).getDetail();
		if(detail != null){
			String photo = detail.getPhoto_url();
			// SceneHolder never looks up a price view, so scene rows skip price binding.
			if(holder.price != null){
				// Empty, "null", "0" and "0.0" all count as no price: the value is stored as "0.0"
				// and both price views are hidden. Otherwise, for example, "85" shows the RMB
				// string followed by "85", with the unit from getPriceUnit.
				if(TextUtils.isEmpty(detail.getAvgPrice()) || detail.getAvgPrice().equals("null")
						|| detail.getAvgPrice().equals("0")
						|| detail.getAvgPrice().equals("0.0")){
					detail.setAvgPrice("0.0");
					holder.price.setVisibility(View.GONE);
					holder.priceUnit.setVisibility(View.GONE);
				} else {
					holder.price.setVisibility(View.VISIBLE);
					holder.priceUnit.setVisibility(View.VISIBLE);
					holder.priceUnit.setText(getPriceUnit(pois.get(position).getCategory()));
					holder.price.setText(context.getString(R.string.RMB)+detail.getAvgPrice());
				}
			}
			//post image
				ImageLoader imageLoader = HttpManager.getInstance().getImageLoader();
				// The tag is set before the check, so a recycled row records this item's URL even
				// when it is null or empty.
				holder.image.setTag(photo);
				if(imageLoader != null && !TextUtils.isEmpty(photo)){
					holder.image.setVisibility(View.VISIBLE);
					holder.image.setTag(photo);
					// Requests the image with no size limit (0, 0); the listener gets the image
					// view, the current defaultIcon and the URL.
					imageLoader.get(photo, new CardImageListener(
							holder.image, QihooApplication.getInstance(), ImageView.ScaleType.FIT_XY, false,defaultIcon, photo),0, 0,ImageRequest.class);
				} else if(type == 0 && defaultIcon == R.drawable.default_download){
					holder.image.setVisibility(View.GONE);
				}else{
					holder.image.setVisibility(View.VISIBLE);
					holder.image.setImageResource(defaultIcon);
				}
		} else {
			// Without Detail the image is shown only for a category-specific placeholder; with the
			// generic icon it stays hidden from the first step but still gets the icon set.
			if(defaultIcon != R.drawable.default_download){
				holder.image.setVisibility(View.VISIBLE);
			}
			holder.image.setImageResource(defaultIcon);
			if(holder.price != null){
				holder.price.setVisibility(View.GONE);
				holder.priceUnit.setVisibility(View.GONE);
			}
		}
		
		// Callers use a null result to reset their layout-specific views.
		return detail;
	}
	
	/**
	 * Views that every layout holder shares and bindBaseInfo fills; price and priceUnit stay null
	 * for layouts that never look them up.
	 */
	class BaseHolder{
		ImageView image;
		TextView title;//标题
		TextView price;//价格
		TextView priceUnit;//价格单位
		TextView address;//地址
		TextView distance;//距离
	}

	
	private View bindFoodView(final int type, int position, View view){
		FoodHolder holder = null;
		if(view == null || view instanceof WaitingPageForList){
			view = LayoutInflater.from(context).inflate(R.layout.item_food_list, null);
			holder = new FoodHolder();
			
			holder.title= (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_food_title);
			holder.image = (ImageView)ViewHolderUtil.findViewWithCache(view, R.id.item_food_image);
			holder.orderIcon = (ImageView)ViewHolderUtil.findViewWithCache(view, R.id.item_food_order_icon);
			holder.dealIcon = (ImageView)ViewHolderUtil.findViewWithCache(view, R.id.item_food_deal_icon);
			holder.ratingBar = (RatingBar)ViewHolderUtil.findViewWithCache(view, R.id.item_food_ratingbar);
			holder.price = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_food_price);
			holder.priceUnit = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_food_price_unit);
			holder.foodType = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_food_type);
			holder.address = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_food_address);
			holder.distance = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_food_distance);
			holder.grouponText = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_food_inform_groupon);
			holder.promotionText = (TextView)ViewHolderUtil.findViewWithCache(view, R.id.item_food_inform_promotion);
			holder.informLayout = (LinearLayout)ViewHolderUtil.findViewWithCache(view, R.id.item_food_inform_ll);
			view.setTag(holder);
		} else {
			holder = (FoodHolder) view.getTag();
		}
		if(pois != null){
			Detail detail = bindBaseInfo(type, position, holder);
			if(detail != null){
				// When the category type is null, the cuisine text is left unchanged.
				if(pois.get(position).getCategoryType() != null){
					holder.foodType.setText(pois.get(position).getCategoryType());
				}
				//post qihoo label
				if(TextUtils.isEmpty(detail.getAvgRating()) || detail.getAvgRating().equals("null")){
					detail.setAvgRating("0.0");
				}
				holder.ratingBar.setRating(Float.parseFloat(detail.getAvgRating()));
				//post 网上订位标签
				boolean canOnlineOrder = !TextUtils.isEmpty(detail.getOrdering_murl());
				if(canOnlineOrder){
					holder.orderIcon.setVisibility(View.VISIBLE);
				} else {
					holder.orderIcon.setVisibility(View.GONE);
				}
				//post 零售标签
				if(detail.getHas_nowait() == 1){
					holder.dealIcon.setVisibility(View.VISIBLE);
				} else {
					holder.dealIcon.setVisibility(View.GONE);
				}
				List<Poster> posters = null;
				if(detail.getPromotion() != null){
					posters = detail.getPromotion().getPosters();
				}
				String groupon = pois.get(position).getGroupon();
				String promotion = pois.get(position).getPromotion();
				// With no groupon, no promotion and no posters, the whole info block is hidden.
				if(TextUtils.isEmpty(groupon) && TextUtils.isEmpty(promotion)
						&& (posters == null || posters.size() <= 0)){
					holder.informLayout.setVisibility(View.GONE);
				}else{
					holder.informLayout.setVisibility(View.VISIBLE);
				}
				//团购有数据时显示
				if(!TextUtils.isEmpty(groupon)){
					holder.grouponText.setVisibility(View.VISIBLE);
					holder.grouponText.setText(groupon);
				} else {
					holder.grouponText.setVisibility(View.GONE);
				}
				//优惠信息or海报  显示逻辑：优惠有数据显示优惠，优惠没数据时显示海报
				if(!TextUtils.isEmpty(promotion)){
					holder.promotionText.setVisibility(View.VISIBLE);
					holder.promotionText.setText(promotion);
				}  else {
					if(posters != null && posters.size() > 0){
						holder.promotionText.setVisibility(View.VISIBLE);
						holder.promotionText.setText(context.getResources().getString(R.string.poster));
					} else {
						holder.promotionText.setVisibility(View.GONE);
					}
				}
			} else {
				// Without Detail the rating is zeroed and the badges and promotion views are
				// hidden.
				holder.ratingBar.setRating(0);
				holder.orderIcon.setVisibility(View.GONE);
				holder.dealIcon.setVisibility(View.GONE);
				holder.informLayout.setVisibility(View.GONE);
				holder.grouponText.setVisibility(View.GONE);
				holder.promotionText.setVisibility(View.GONE);
			}
		}
		return view;
	}
	
	/**
	 * Adds the food layout's badges, rating bar, cuisine text and promotion views to the shared
	 * base views.
	 */
	class FoodHolder extends BaseHolder{
		LinearLayout informLayout;//促销展示父布局
		ImageView orderIcon;//网上订位标志
		ImageView dealIcon;//零售标志
		RatingBar ratingBar;//评价星级控件
		TextView foodType;  //菜系
		TextView grouponText;//团购信息
		TextView promotionText;//优惠信息
	}
	
	
	
	/*******************************************************************
	 * 单独数据处理
	*******************************************************************/
	/**
	 * 获取价格单位
	* @param category 分类
	* @return 价格单位字符串
	 */
	public String getPriceUnit(String category){
		// House gets its own unit string; any other category, or null, gets the per-person string.
		if(category != null && category.equals("house")){
			return context.getString(R.string.house_avg_price_unit);
		} else {
			return context.getString(R.string.per_person);
		}
	}
	/**
	 * 获取均价label
	* @param category 分类
	* @return 均价label字符串，非house分类返回null
	 */
	public String getAvgPriceLabel(String category){
		String label = null;
		// Only house gets a label; the caller treats the null result as no prefix.
		if(category != null && category.equals("house")){
			label = context.getString(R.string.house_avg_price);
		}
		return label;
	}
	
	
}
