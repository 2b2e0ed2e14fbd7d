/*
 * Shows a paged list of places found for a keyword, optionally tied to a city and coordinates from
 * the launching URI. onCreate and onNewIntent read the keyword and location, set up views and call
 * requestData. requestData sends a Volley GET for pageNumber and advances pageNumber before the
 * answer arrives. Answers append to poiList, which PoiListAdapter shows, and swap the list's one
 * footer between loading, no-data, error and none. searchGeneration is raised on each new search
 * or filter tap, so answers to older requests are dropped.
 */
package com.qihoo.around.activity.nativelist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.network.PushHelper.StatEvent;
import com.qihoo.around.activity.BaseActivity;
import com.qihoo.around.adapter2.PoiListAdapter;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.db.StoreQueryHIstoryMgr;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around._public.util.NetworkUtil;
import com.qihoo.around.util.SchemeHelper;
import com.qihoo.around.view.WaitingPageForList;
import com.qihoo.around.view.filtration.FiltrationBar;
import com.qihoo.around.view.filtration.PoiFilterClickCallback;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

	protected RelativeLayout searchBar;
	protected TextView searchEditView;
	protected ListView listView;
	private View footerLoading;
	protected Animation loadingAnimation;
	protected WaitingPageForList waitingPage;
	private ImageView loadingImgFooter;
	protected RelativeLayout backLayout;
	protected RelativeLayout searchLayout;
	protected TextView titleView;
	protected FiltrationBar filterBar;
	protected PoiListAdapter resultAdapter;
	/**
	 * The shared list handed to the adapter; list positions map directly to indices here.
	 */
	protected List<DefaultListBean.Poi> poiList = new ArrayList<DefaultListBean.Poi>();
	protected String cityName;
	protected String msoX;
	protected String msoY;

	protected String keyword;
	protected String filterUrlParam;
	protected boolean firstLoad = true;
	/**
	 * The number of the next page to ask for. requestData raises it when sending, an error lowers
	 * it again, and an empty page sets it to 0.
	 */
	protected int pageNumber = 1;
	protected String defaultFilter;
	protected String listType;
	protected String encodedKeyword;
	protected StatEvent searchType;
	protected String extraParam;
	/**
	 * Captured by each request; an answer whose captured value no longer matches is ignored.
	 */
	private int searchGeneration;

	@Override
	public void onResume() {
		super.onResume();
		QihooApplication.getInstance().attachActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated instance is closed, but the views are still built and the first request is
		// still sent.
		if (savedInstanceState != null) finish();

		// A parse failure is swallowed, so the list opens with whatever fields were read.
		try {
			parseIntent(getIntent());
		} catch (Exception e) {
		}

		// Must come before initViews and requestData: it creates the adapter that setAdapter uses
		// and the encoded keyword the stat URL needs.
		initDefaults();
		setContentView(R.layout.activity_native_list);
		initViews();
		requestData();

		if (!TextUtils.isEmpty(keyword)) {
			StoreQueryHIstoryMgr.AddQuery(SearchResultActivity.this, keyword);
		}
	}

	/**
	 * Reuses this instance for a new search. Paging and list are reset, the request takes the
	 * filter the bar shows, and with the list empty, showListFooter puts up the loading page
	 * before the request.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		parseIntent(intent);
		try {
			// A null keyword makes encoding throw, which leaves encodedKeyword empty.
			encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (Exception e) {
			encodedKeyword = "";
		}
		searchGeneration++;
		pageNumber = 1;
		filterUrlParam = filterBar.getFilterUrlParam();
		searchEditView.setHint(keyword);
		poiList.clear();
		firstLoad = true;
		resultAdapter.notifyDataSetChanged();
		showListFooter();
		requestData();
	}

	/**
	 * When the URI has no keyword, the keyword comes from the extra, which may be null, while city
	 * and coordinates keep the values read from the URI.
	 */
	private void parseIntent(Intent intent) {
		if (intent == null) return;
		try {
			if (intent.getData() != null) {
				String kw = intent.getData().getQueryParameter("keyword");
				cityName = intent.getData().getQueryParameter("cityname");
				msoX = intent.getData().getQueryParameter("mso_x");
				msoY = intent.getData().getQueryParameter("mso_y");
				if (kw != null) {
					keyword = kw;
					return;
				}
			}
			keyword = intent.getStringExtra("keyword");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化View
	 */
	protected void initViews() {
		searchBar = (RelativeLayout) findViewById(R.id.title_location_search_button);
		searchBar.setVisibility(View.VISIBLE);
		searchBar.setBackgroundResource(R.drawable.search_editview_border);
		searchBar.setOnClickListener(this);
		searchEditView = (TextView) searchBar.findViewById(R.id.search_view_edit);
		searchEditView.setVisibility(View.VISIBLE);
		searchEditView.setHint(keyword);
		listView = (ListView) findViewById(R.id.listView);
		footerLoading = View.inflate(SearchResultActivity.this, R.layout.card_loading_footer, null);
		loadingImgFooter = (ImageView) footerLoading.findViewById(R.id.card_loading_img_footer);
		loadingAnimation = AnimationUtils.loadAnimation(QihooApplication.getInstance(), R.anim.loading_rotate);
		loadingImgFooter.startAnimation(loadingAnimation);

		// Built in code because it is used as a list footer, not as part of the layout.
		waitingPage = new WaitingPageForList(this);
		waitingPage.setOnClickCallbck(new WaitingPageForList.WaitingPageListener() {
			@Override
			public void onRetry() {
				requestData();
			}
		});

		backLayout = (RelativeLayout) findViewById(R.id.backlayout);
		backLayout.setOnClickListener(this);
		searchLayout = (RelativeLayout) findViewById(R.id.searchlayout);
		searchLayout.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setVisibility(View.GONE);

		filterBar = (FiltrationBar) findViewById(R.id.filter_bar);
		// Opens the bar on the default tab and takes its parameter for the first request.
		filterBar.setTab(defaultFilter);
		filterUrlParam = filterBar.getFilterUrlParam();
		filterBar.setClickCallback(new PoiFilterClickCallback() {
			@Override
			public void onClick(String sortkey) {
				searchGeneration++;
				pageNumber = 1;
				filterUrlParam = sortkey;
				if (resultAdapter != null) {
					poiList.clear();
					resultAdapter.notifyDataSetChanged();
				}
				firstLoad = true;
				showListFooter();
				requestData();
			}
		});

		// With poiList empty at this point, the waiting page is added as footer in its loading
		// state.
		showListFooter();
		listView.setAdapter(resultAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The rows carry no poi tag: the item is the poi at the position (the footer has none).
				if (position >= poiList.size()) return;
				DefaultListBean.Poi item = poiList.get(position);
				if (item.getClickurl() != null) {
					SchemeHelper.openSchemeUrl(SearchResultActivity.this, item.getClickurl());
					return;
				}
				if (extraParam != null && !extraParam.isEmpty() && !extraParam.equals("null"))
					SchemeHelper.launchPoiDetailPage(SearchResultActivity.this, item.getId(), keyword, item.getTitle(), item.getAddress(), cityName, msoX, msoY, extraParam, false, null);
				else
					SchemeHelper.launchPoiDetailPage(SearchResultActivity.this, item.getId(), keyword, item.getTitle(), item.getAddress(), cityName, msoX, msoY, false, null);
				PushHelper.logEvent(SearchResultActivity.this, PushHelper.StatEvent.DefaultPoiClick);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int lastVisibleItemPosition = 0;
					if (listView != null) {
						lastVisibleItemPosition = listView.getLastVisiblePosition();
					}
					if ((lastVisibleItemPosition + 1) == view.getCount() && (view.getChildAt(view.getChildCount() - 1) != null)) {
						View lastView = view.getChildAt(view.getChildCount() - 1);
						if (pageNumber >= 2 && NetworkUtil.isNetworkAvailable(SearchResultActivity.this)
								&& view.getHeight() >= lastView.getBottom()) {
							requestData();
						}
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * The list's single footer; each show method removes it before adding another.
	 */
	private View currentFooter;

	/**
	 * An empty list gets the full waiting page in its loading state; otherwise a small spinner row
	 * marks the next page.
	 */
	final void showListFooter() {
		if (listView.getFooterViewsCount() > 0)
			listView.removeFooterView(currentFooter);			
		if (poiList.size() == 0) {
			currentFooter = waitingPage;
			listView.addFooterView(waitingPage);
			waitingPage.showLoading();
		} else {
			currentFooter = footerLoading;
			listView.addFooterView(footerLoading);
		}
	}

	final void showLoadingFooter() {
		if (listView.getFooterViewsCount() > 0)
			listView.removeFooterView(currentFooter);		
		currentFooter = waitingPage;
		listView.addFooterView(waitingPage);
		waitingPage.showNoData();
	}

	final void showErrorFooter() {
		if (listView.getFooterViewsCount() > 0)
			listView.removeFooterView(currentFooter);
		currentFooter = waitingPage;
		listView.addFooterView(waitingPage);
		waitingPage.showError();
	}

	final void hideFooter() {
		if (listView.getFooterViewsCount() > 0)
			listView.removeFooterView(currentFooter);
	}

	/**
	 * The URL is built before pageNumber is raised, so it asks for the current number. For
	 * example, the first call sends page 1 and leaves pageNumber at 2.
	 */
	protected void requestData() {
		String requestUrl = PushHelper.buildStatUrl(this,
				buildUrl(), listType, encodedKeyword);
		pageNumber++;
		final int generation = searchGeneration;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (generation != searchGeneration) return;
				if (!TextUtils.isEmpty(response)) {
					Gson gson = new Gson();
					DefaultListBean defaultListBean = gson.fromJson(response, DefaultListBean.class);
					if (defaultListBean != null) {
						DefaultListBean.DefaultList defaultList = defaultListBean.getData();
						// The list server answers {totalcount, poi}; a "data" wrapper is read too.
						List<DefaultListBean.Poi> pois = defaultList != null ? defaultList.getPoi() : defaultListBean.getPoi();
						if (pois != null && !pois.isEmpty()) {
							poiList.addAll(pois);
							resultAdapter.setPois(poiList);
							// Removes the footer once rows arrive; a later scroll load sends its
							// request without adding one back.
							hideFooter();
						} else {
							// An empty page stops paging. An empty list shows the no-data page;
							// otherwise the footer is removed.
							pageNumber = 0;
							if (poiList.isEmpty())
								showLoadingFooter();
							else
								hideFooter();
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (generation != searchGeneration) return;
				showErrorFooter();
				// the failed page is asked again on retry
				pageNumber--;
			}
		});
		HttpManager.getInstance().addToRequestQueue(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backlayout:
				finish();
				break;
			case R.id.title_location_search_button:
				QEventBus.getEventBus().post(new EventMessages.LocationFloatEvent(keyword));
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("keyword", keyword);
	}

	/**
	 * Creates the adapter and the list defaults. encodedKeyword and listType are kept when already
	 * set; otherwise they become the URL-encoded keyword and "default_list". A null keyword fails
	 * to encode and leaves the value empty.
	 */
	protected void initDefaults() {
		resultAdapter = new PoiListAdapter(this);
		extraParam = "";
		defaultFilter = "休闲";
		searchType = StatEvent.DefaultListSearch;
		String encodeKeyword = "";
		try {
			encodeKeyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (Exception e) {
			Logger.log(e.toString());
		}
		if (TextUtils.isEmpty(encodedKeyword)) encodedKeyword = encodeKeyword;
		if (TextUtils.isEmpty(listType)) listType = "default_list" ;
	}

	/**
	 * Uses the location URL only when the city name and both coordinates came from the URI; the
	 * page number is passed as text.
	 */
	protected String buildUrl() {
		if (cityName == null || msoX == null || msoY == null)
			return ShenbianUrls.buildSearchUrl(keyword, "" + pageNumber, filterUrlParam);
		else
			return ShenbianUrls.buildSearchUrlWithLocation(keyword, "" + pageNumber, filterUrlParam, cityName, msoX, msoY);
	}
}
