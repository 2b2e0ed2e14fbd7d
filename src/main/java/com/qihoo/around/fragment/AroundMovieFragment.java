/*
 * Shows a paged list of nearby cinemas, plus a second tab that keeps only the cinemas carrying a
 * coupon. loadData builds a search request for the current page. parseResponse takes a reply body,
 * and fillItems turns it into items appended to movieItems; an item that has coupon text is also
 * added to couponItems, so the two lists share the same objects. The adapter shows one of the two
 * lists, picked by LevelEvent posts from the event bus, and onScroll saves each tab's scroll
 * position so a switch can restore it. Stopping the scroll on the footer requests the next page,
 * until a page brings fewer than 10 cinemas.
 */
package com.qihoo.around.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.session.AccountSession;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.activity.nativelist.MovieListActivity;
import com.qihoo.around.adapter2.MovieAroundAdapter;
import com.qihoo.around.bean.gson.AroundMovieBean;
import com.qihoo.around.bean.gson.AroundMovieBean.HotMoviePoi.HotMovieDetail.HotDetailCardOffers;
import com.qihoo.around.bean.gson.AroundMovieBean.HotMoviePoi.HotMovieDetail.HotDetailCoupons;
import com.qihoo.around.bean.gson.AroundMovieBean.HotMoviePoi.HotMovieDetail.HotDetailMovies;
import com.qihoo.around.bean.gson.AroundMovieItem;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.util.AppUtil;
import com.qihoo.around.view.WaitingPage;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 周边电影院列表
 */
public class AroundMovieFragment extends BaseFragment implements AbsListView.OnScrollListener {
	/**
	 * Inflated once and kept across view re-creation; on later calls onCreateView returns it as it
	 * is.
	 */
	private View rootView = null;
	private MovieAroundAdapter adapter;
	private ListView listView;
	WaitingPage waitingPage;
	
	/**
	 * Each parsed page's bean is appended here; cleared in onDestroyView.
	 */
	private List<AroundMovieBean> beans = null;
	/**
	 * Every cinema item from every loaded page, in order; the adapter is created on this list and
	 * shows it on tab 1.
	 */
	List<AroundMovieItem> movieItems = null;
	/**
	 * Subset of movieItems with non-empty coupon text, holding the same item objects; shown on tab
	 * 2.
	 */
	List<AroundMovieItem> couponItems = null;
	private View footerView;
	private ImageView loadingImage;
	/**
	 * Page number put into the next request; advanced only after a page parses, and reset to 1
	 * when a cached view is reused.
	 */
	private int page = 1;
	private final int pageSize = 10;
	//设置初始化listview是否有下一页状态，默认为true
	private boolean hasMore = true;
	
	private Animation loadingAnimation = null;
	
	/**
	 * 1 shows movieItems and 2 shows couponItems; set by LevelEvent, it also picks which pair of
	 * scroll fields onScroll updates.
	 */
	int currentTab = 1;
	/**
	 * First visible position and its top offset in pixels, saved per tab and restored by
	 * setSelectionFromTop on a tab switch.
	 */
	private int firstPosition = 0;
	private int firstOffset = 0;
	private int secondPosition = 0;
	private int secondOffset = 0;
	/**
	 * Stays true until the first response arrives, so a tab switch before that leaves the loading
	 * page showing.
	 */
	private Boolean dataLoaded = true;

	LinearLayout loadingPage;
	LinearLayout failurePage;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a re-created view reuses the same list and adapter.
		// The items cleared in onDestroyView are requested again from the first page, and the
		// fragment registers on the event bus again.
		if(rootView != null){
			page = 1;
			// Cleared so that a flag set before the old view was destroyed does not block
			// load-more.
			loading = false;
			waitingPage.showLoading();
			loadData();
			QEventBus.getEventBus().registerSticky(this);
			return rootView;
		}
		beans = new ArrayList<AroundMovieBean>();
		movieItems = new ArrayList<AroundMovieItem>();
		couponItems = new ArrayList<AroundMovieItem>();
		
		rootView = inflater.inflate(R.layout.fragment_movie_around, container, false);
		waitingPage = (WaitingPage) rootView.findViewById(R.id.fragment_movie_waiting_around);
		listView = (ListView) rootView.findViewById(R.id.fragment_movie_listview_around);
		
		// Inflated without a parent because it is added to and removed from the list many times;
		// it holds both the spinner row and the failure row.
		footerView = inflater.inflate(R.layout.card_loading_footer, null);
		loadingPage = (LinearLayout)footerView.findViewById(R.id.loading_page);
		failurePage = (LinearLayout)footerView.findViewById(R.id.foot_failure_page);
		loadingImage = (ImageView)footerView.findViewById(R.id.card_loading_img_footer);
		
		// 加入到adapter
		adapter = new MovieAroundAdapter(getActivity(), movieItems);
		// Added before setAdapter so that the list wraps the adapter with room for a footer.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new MovieItemClickListener(this));
		listView.setOnScrollListener(this);
		
		waitingPage.setOnClickCallbck(new MovieWaitingPageListener(this));
		waitingPage.showLoading();
		
		//初始化网络请求
		loadData();

		QEventBus.getEventBus().registerSticky(this);
		return rootView;
	}

	/**
	 * Requests the current page. The host activity must be a MovieListActivity, or the casts fail.
	 * The city is taken from the activity's cityName if it is set, else from AccountSession
	 * getCity, else "北京".
	 */
	public void loadData() {
		// Marks more pages as available and re-attaches the footer, so every request resets
		// hasMore to true until a short page clears it.
		setFooterVisible(true);
		
		//默认北京市
		String city = AccountSession.getInstance().getCity();
		if(!TextUtils.isEmpty(((MovieListActivity)getActivity()).cityName)){
			city = ((MovieListActivity)getActivity()).cityName;
		}
		//电影院
		String cinema = getResources().getString(R.string.around_movie_cinema);
		try{
			if(TextUtils.isEmpty(city)){
				city = "北京";
			}
			// Encoding runs inside the try: if it throws, the error is logged and the values not
			// yet encoded go into the URL as they are.
			cinema = URLEncoder.encode(cinema, "UTF-8");
			city = URLEncoder.encode(city, "UTF-8");
		}catch(Exception e){
			Logger.log(e.toString());
		}
		String interfaceName = ShenbianUrls.getDefaultLocationParams();
		// The activity's coordinates are used only when both are set, and the city passed here is
		// already URL-encoded.
		if(!TextUtils.isEmpty(((MovieListActivity)getActivity()).msoX)&&!TextUtils.isEmpty(((MovieListActivity)getActivity()).msoY)){
			interfaceName = ShenbianUrls.getLocationParams(city, ((MovieListActivity)getActivity()).msoX, ((MovieListActivity)getActivity()).msoY);
		}
		// The format receives the encoded keyword, the city and the page number; the location
		// parameters are appended after it.
		String url = String.format(ShenbianUrls.ONEBOX_SEARCH_URL,cinema,city,page)+interfaceName;
		url = PushHelper.buildUrl(getActivity(), url, ((MovieListActivity)getActivity()).section,((MovieListActivity)getActivity()).tag);
		
		// Queued on the shared request queue; the reply and a failure go to the two listener
		// objects, each given this fragment.
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new MovieResponseListener(this), new MovieErrorListener(this));
		HttpManager.getInstance().addToRequestQueue(stringRequest);
	}

	/**
	 * dataLoaded becomes false on any response, even an empty one. From then on, tab switches may
	 * show the empty or list state. page advances only when a bean parses; loading is also cleared
	 * when parsing fails.
	 */
	void parseResponse(final String result){
		// The waiting page is hidden before the body is checked, so an empty body leaves the list
		// as it was and shows no error.
		waitingPage.hide();
		dataLoaded = false;
		if(TextUtils.isEmpty(result)){
			return;
		}
		Gson gson = new Gson();
		AroundMovieBean aroundMovieBean = null;
		try {
			//获取json对应javabean
			aroundMovieBean = gson.fromJson(result,new MovieTypeToken(this).getType());
		} catch (Exception e) {
			loading = false;
			waitingPage.showError();
		}
		//处理错误数据
		if(aroundMovieBean == null){
			return;
		}
		beans.add(aroundMovieBean);
		
		fillItems(aroundMovieBean);
			
		if(adapter!=null){
			adapter.notifyDataSetChanged();
			page++;
			loading = false;
			
			if(currentTab==1){
				if(movieItems.size()==0){
					waitingPage.showEmpty();
				}else{
					waitingPage.hide();
				}
			}else if(currentTab==2){
				if(couponItems.size()==0){
					waitingPage.showEmpty();
				}else{
					waitingPage.hide();
				}
			}
		}
		// A page with fewer than 10 cinemas is taken as the last one: 7 results remove the footer,
		// and hideFooter sets hasMore to false, so scrolling to the end stops requesting. A null
		// poi list leaves the footer in place.
		if(aroundMovieBean.getPoi()!=null&&aroundMovieBean.getPoi().size()<10){
			try{
				footerView.setVisibility(View.GONE);
				listView.removeFooterView(footerView);
				hideFooter();
				//移除footerview
			}catch(Exception e){
				
			}
		}
			
	}

	/**
	 * Clears hasMore and detaches the footer; does nothing while the adapter is null.
	 */
	private void hideFooter() {
		if(adapter!=null){
			setFooterVisible(false);
			footerView.setVisibility(View.GONE);
			listView.removeFooterView(footerView);
		}
	}
	
	
	/**
	 * True re-attaches the footer if it was removed and makes it visible; false only records the
	 * flag and leaves the footer alone, which is why hideFooter removes it itself.
	 */
	public void setFooterVisible(boolean hasMore){
		this.hasMore = hasMore;
		if(this.hasMore){
			if (listView.getFooterViewsCount() == 0) {  
				listView.addFooterView(footerView);
			}
			footerView.setVisibility(View.VISIBLE);
		}
		
	}
	
	//判断是否滚动到最后一行
	private int lastItemIndex;
	
	/** 
     * 显示加载更多view 
     */  
    public void showLoadingFooter(){  
        // Shows the spinner row, hides the failure row and restarts the rotate animation with a
        // linear interpolator, so the spin runs at an even speed.
        if(footerView != null){
        	if (listView.getFooterViewsCount() == 0) {  
        		listView.addFooterView(footerView);
        	}
        	footerView.setVisibility(View.VISIBLE);
        	loadingPage.setVisibility(View.VISIBLE);
        	failurePage.setVisibility(View.GONE);
        	
        	loadingAnimation = AnimationUtils.loadAnimation(QihooApplication.getInstance(), R.anim.loading_rotate);
        	LinearInterpolator lin = new LinearInterpolator();
        	loadingAnimation.setInterpolator(lin);
        	if (loadingAnimation != null && loadingImage != null) {
        		loadingImage.clearAnimation();
        		loadingImage.startAnimation(loadingAnimation);
			}
        	
        }  
    } 
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row, footer included: first row 5 with 6 visible gives 10. It
		// is -1 only when no row is visible, and then the footer is dropped.
		lastItemIndex = firstVisibleItem + visibleItemCount-1;
		if(lastItemIndex==-1){
			footerView.setVisibility(View.GONE);
			listView.removeFooterView(footerView);
		}
		if(currentTab==1){
			firstPosition = listView.getFirstVisiblePosition();
			View v = listView.getChildAt(0);
			firstOffset = (v == null) ? 0 : v.getTop();
		}else if(currentTab==2){
			secondPosition = listView.getFirstVisiblePosition();
			View v = listView.getChildAt(0);
			secondOffset = (v == null) ? 0 : v.getTop();
		}
	}
	
	//加载更多请求
	Boolean loading = false;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//滑动到最后一页并且不在loading状态
		if(scrollState == SCROLL_STATE_IDLE &&lastItemIndex ==adapter.getCount()){
			if(hasMore){
				// loading stays true until a page parses or fails to parse, so scrolling keeps
				// only one load-more request in flight.
				if(!loading){
					loading =true;
					showLoadingFooter();
					loadData();
				}
			}else{
				//移除footerview
				footerView.setVisibility(View.GONE);
				listView.removeFooterView(footerView);
			}
		
		}
	}
	
	/**
	 * Builds one item per cinema that has a detail object and skips cinemas without one; each item
	 * goes into movieItems and, when it has coupon text, into couponItems too.
	 */
	private void fillItems(AroundMovieBean res){
		if(res.getPoi()!=null&&res.getPoi().size()>0){
			for(int i=0;i<res.getPoi().size();i++){
				if(res.getPoi().get(i).getDetail()!=null){
					String imgUrl = res.getPoi().get(i).getDetail().getPhoto_url();
					String name = res.getPoi().get(i).getName();
					
					//影院在线选座
					List<HotDetailMovies> movie = res.getPoi().get(i).getDetail().getMovies();
					Boolean onlineServer = false;
					// A cinema counts as offering online seats when any one of its movies has
					// online_seat equal to 1.
					if(movie!=null&&movie.size()>0){
						for(int j=0;j<movie.size();j++){
							if(movie.get(j).getOnline_seat()==1){
								onlineServer = true;
								break;
							}
						}
					}
					
					String avgRate="0.0";
					if(!TextUtils.isEmpty(res.getPoi().get(i).getDetail().getAvg_rating())){
						avgRate = res.getPoi().get(i).getDetail().getAvg_rating();
					}
					String address = res.getPoi().get(i).getAddress();
					String distance = "";
					if(!TextUtils.isEmpty(res.getPoi().get(i).getDistance())){
						// The distance string is parsed as a float, so non-numeric text throws out
						// of this method.
						distance = AppUtil.formatDistance(Float.valueOf(res.getPoi().get(i).getDistance()));
					}
					
					String coupons = null;
					
					// Only the first coupon is shown: its name, or its detail when the name is
					// empty, with the price put in front unless the price is empty, "0", or
					// already the number before 元. Price "20" with name "20元代金券" gives the name
					// alone; with name "代金券" it gives "20元 , 代金券".
					List<HotDetailCoupons> couponlist = res.getPoi().get(i).getDetail().getCoupons();
					if(couponlist!=null&&couponlist.size()>0){
						if(!TextUtils.isEmpty(couponlist.get(0).getName())){
							if("0".equals(couponlist.get(0).getPrice())||TextUtils.isEmpty(couponlist.get(0).getPrice())){
								coupons = couponlist.get(0).getName();
							}else if(matchesPrice(couponlist.get(0).getPrice(),couponlist.get(0).getName())){
								coupons = couponlist.get(0).getName();
							}else{
								coupons =couponlist.get(0).getPrice()+"元 , "+couponlist.get(0).getName();
							}
						}else{
							if("0".equals(couponlist.get(0).getPrice())||TextUtils.isEmpty(couponlist.get(0).getPrice())){
								coupons = couponlist.get(0).getDetail();
							}else if(matchesPrice(couponlist.get(0).getPrice(),couponlist.get(0).getDetail())){
								coupons = couponlist.get(0).getDetail();
							}else{
								coupons =couponlist.get(0).getPrice()+"元 , "+couponlist.get(0).getDetail();
							}
						}
					}
					
					String coupons2=null;
					// The first card offer, if there is one, becomes the second line: datasite, a
					// full-width comma, then detail.
					List<HotDetailCardOffers> offers = res.getPoi().get(i).getDetail().getCard_offers();
					if(offers!=null&&offers.size()>0){
						coupons2 = offers.get(0).getDatasite()+"，"+offers.get(0).getDetail();
					}
					
					// the item's URL: the cinema's detail, which a tap opens
					String pguid = ShenbianUrls.getPoiDetailUrl(ShenbianUrls.formatPguid(res.getPoi().get(i).getPguid()));
					
					AroundMovieItem movieItem = new AroundMovieItem(imgUrl,name,onlineServer,avgRate,address,distance,coupons,coupons2,pguid);
					movieItems.add(movieItem);
					if(!TextUtils.isEmpty(coupons)){
						couponItems.add(movieItem);
					}
					
				}
			}
		}
	}
	
	/**
	 * True when the text before the first 元 equals price exactly: "35元券" matches "35" but not
	 * "35.0". Empty text gives false.
	 */
	private Boolean matchesPrice(String price,String name){
		if(TextUtils.isEmpty(name)){
			return false;
		}
		if(name.contains("元")){
			if(name.substring(0, name.indexOf("元")).equals(price)){
				return true;
			}
		}
		return false;
	}
		
	/**
	 * Called for LevelEvent posts on the main thread; swaps the adapter's list to the chosen tab
	 * and restores that tab's saved scroll position.
	 */
	public void onEventMainThread(EventMessages.LevelEvent event) {
		if(event!=null){
			currentTab = event.level;
			
			if(event.level==1){
				if(null!=adapter){
					adapter.setItems(movieItems);
					adapter.notifyDataSetChanged();
					listView.setSelectionFromTop(firstPosition, firstOffset);
					// The empty or list state is set only once a response has arrived; before that
					// the loading page is left alone.
					if(!dataLoaded){
						if(movieItems.size()==0){
							waitingPage.showEmpty();
						}else{
							waitingPage.hide();
						}
					}
				}
			}else if(event.level==2){
				if(null!=adapter){
					adapter.setItems(couponItems);
					adapter.notifyDataSetChanged();
					listView.setSelectionFromTop(secondPosition, secondOffset);
					if(!dataLoaded){
						if(couponItems.size()==0){
							waitingPage.showEmpty();
						}else{
							waitingPage.hide();
						}
						// When the coupon tab holds between 1 and 4 items and more pages exist,
						// another page is fetched to fill it.
						if(couponItems.size()>0&&couponItems.size()<5&&hasMore){
							waitingPage.showLoading();
							loadData();
						}
						
					}
				}
			}
		}
    }

	
	@Override
	public void onDestroyView() {
		// The lists are cleared but kept as the same objects, which the adapter still holds, so a
		// reused view refills them from page 1.
		QEventBus.getEventBus().unregister(this);
		beans.clear();
		movieItems.clear();
		couponItems.clear();
		super.onDestroyView();
	}


}
