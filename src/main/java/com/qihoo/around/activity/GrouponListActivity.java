/*
 * Shows a paged list of group-buy promotions that is filtered, refreshed and extended as the user
 * scrolls. parseIntent and initDefaults read the keyword, location, section and tag from the
 * launching intent, and initViews then wires the filter bar, waiting page, list footer and the
 * first loadPage call. loadPage requests batch number page, and parseGrouponData appends each
 * batch to the adapter while counting loaded items against the server's total. The flags page,
 * pageFailed, noMoreData, loadedCount and the static isRefreshing are shared between the scroll
 * callbacks, the request callbacks and the filter callback to decide whether the next scroll loads
 * a new page, repeats a failed one or stops.
 */
package com.qihoo.around.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.adapter2.AroundListAdapter;
import com.qihoo.around.bean.PromotionBean;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.view.WaitingPage;
import com.qihoo.around.view.filtration.FiltrationBar;
import com.qihoo.around.view.filtration.PoiFilterClickCallback;
import com.qihoo.haosou.msearchpublic.util.LogUtil;

import java.net.URLEncoder;

/**
 * 团购活动
 * 
 */
public class GrouponListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener{
	/**
	 * Static, so one in-flight flag is shared by every instance. It blocks a second
	 * scroll-triggered load until the current response or error clears it.
	 */
	static boolean isRefreshing = false;
	
	protected String mapX;
	protected String mapY;
	protected String section;
	//搜索的标签
	protected String tag;
	
	//是否是标签搜索
	protected boolean searchTagMode = false;
	
	protected RelativeLayout searchButtonLayout;
	protected TextView searchEdit;
	
	TextView titleView;
	private RelativeLayout backLayout;
	private RelativeLayout searchLayout;
	//过滤条件
	private FiltrationBar filterBar;
	//过滤条件url
	String filterUrlParam;
	
	private ListView grouponList;
	
	AroundListAdapter adapter;
	WaitingPage waitingPage;
	View footerLoading;
	private int visibleCount;
	
	View footerView;
	View footHintText;
	
	private StringRequest request = null;
	private int requestCount = 0;
	//上一个后续页请求是否失败
	private boolean pageFailed = false;
	//页码数
	int page = 1;
	//每页加载数
	private final int pageSize = 5;
	//有无更多数据可加载
	boolean noMoreData = false;
	//初次加载
	private boolean initialLoad = true;
	//加载到的商户团购数
	int loadedCount = 0;
	private String cityName;
	String keyword = "商户团购";
	@Override
	public void onResume() {
		super.onResume();
		QihooApplication.getInstance().attachActivity(this);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() does not stop onCreate, so a recreated instance still builds its views and
		// issues a first request before it closes. onSaveInstanceState stores a marker so that a
		// saved state exists to trigger this.
		if(savedInstanceState != null) {
			finish();
		}
		setContentView(R.layout.activity_groupon_list);
		
		// The order matters: initDefaults derives tag from keyword, and initViews ends by calling
		// loadPage, which sends section and tag.
		parseIntent();
		initDefaults();
		initViews();
	}
	
	/**
	 * With a data URI, the search_tag flag, city, coordinates, section and tag always come from
	 * the URI, and a keyword parameter there ends parsing early. Otherwise the keyword falls back
	 * to the "keyword" extra and then to the default, while the URI location values are kept.
	 */
	private void  parseIntent() {
		try {
			Intent mIntent = getIntent();
			if (mIntent != null) {
				if (mIntent.getData() != null) {
					final String tempKeyword = mIntent.getData().getQueryParameter("keyword");
					if (mIntent.getData().getQueryParameter("search_tag") != null) {
						searchTagMode = true;
					} else {
						searchTagMode = false;
					}
					cityName = mIntent.getData().getQueryParameter("cityname");
					mapX = mIntent.getData().getQueryParameter("mso_x");
					mapY = mIntent.getData().getQueryParameter("mso_y");
					section = mIntent.getData().getQueryParameter("section");
					tag = mIntent.getData().getQueryParameter("tag");
					if (tempKeyword != null) {
						this.keyword = tempKeyword;
						return;
					}
				}
				keyword = mIntent.getStringExtra("keyword");
				if(keyword == null) {
					keyword = "商户团购";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initViews() {
		searchButtonLayout = (RelativeLayout) findViewById(R.id.title_location_search_button);
		searchButtonLayout.setBackgroundResource(R.drawable.search_editview_border);
		searchButtonLayout.setOnClickListener(this);
		
		searchEdit = (TextView) searchButtonLayout.findViewById(R.id.search_view_edit);
		searchEdit.setHint(keyword);
		
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(keyword);
		
		backLayout = (RelativeLayout) findViewById(R.id.backlayout); 
		searchLayout = (RelativeLayout) findViewById(R.id.searchlayout);
		
		searchLayout.setOnClickListener(this);
		searchLayout.setVisibility(View.VISIBLE);
		
		backLayout.setOnClickListener(this);
		
		filterBar = (FiltrationBar) findViewById(R.id.groupon_filter_bar);
		filterBar.setTab("团购");
		filterBar.setDefaultKeyword(keyword);
		
		// A new sort key cancels the pending request so a stale response cannot append to the
		// cleared list. It then resets paging to page 1 with loadedCount 0, which makes loadPage
		// show the full loading page.
		filterBar.setClickCallback(new PoiFilterClickCallback() {
			@Override
			public void onClick(String sortkey) {
				if (request != null) {
					request.cancel();
				}
				isRefreshing = false;
				pageFailed = false;
				page = 1;
				filterUrlParam = sortkey;
				adapter.clearItems();
				adapter.notifyDataSetChanged();
				loadedCount = 0;
				loadPage();
			}
		});
		
		filterUrlParam = filterBar.getFilterUrlParam();
		
		grouponList = (ListView) findViewById(R.id.groupon_listview);
		waitingPage = (WaitingPage) findViewById(R.id.waiting_page);
		// Retry reloads the current page number; the waiting page only shows an error when page 1
		// fails.
		waitingPage.setOnClickCallbck(new WaitingPage.WaitingPageListener() {
			@Override
			public void onRetry() {
				loadPage();
			}
		});
		
		adapter = new AroundListAdapter(this);
		adapter.isGroupon = true;
		footerView = View.inflate(this, R.layout.groupon_bottom, null);
		footHintText = footerView.findViewById(R.id.foot_hint_text);
		footerLoading = footerView.findViewById(R.id.footer_loading);
		final ImageView footLoadingImg = (ImageView) footerLoading.findViewById(R.id.card_loading_img_footer);
		// The footer spinner's rotation is started once here. Afterwards only its visibility is
		// toggled.
		footLoadingImg.startAnimation(AnimationUtils.loadAnimation(QihooApplication.getInstance(), R.anim.loading_rotate));
		// The footer is added before setAdapter, which older Android versions require.
		grouponList.addFooterView(footerView);
		grouponList.setAdapter(adapter);
		
		grouponList.setOnScrollListener(this);
		
		if (searchTagMode) {
			// 如果是搜索标签模式，只有搜索框可见
			searchLayout.setVisibility(View.GONE);
			searchButtonLayout.setVisibility(View.VISIBLE);
			// 隐藏标题
			titleView.setVisibility(View.GONE);
			searchEdit.setVisibility(View.VISIBLE);
		}
		else{
			// 不是搜索标签模式
			searchLayout.setVisibility(View.VISIBLE);
			searchButtonLayout.setVisibility(View.GONE);
			// 显示列表标题
			titleView.setVisibility(View.VISIBLE);
			// 不显示搜索输入框
			searchEdit.setVisibility(View.GONE);
		}
		// This tap is the manual retry after a later page fails. page was not advanced on the
		// error, so the same batch is requested again.
		footHintText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				footHintText.setVisibility(View.GONE);
				footerLoading.setVisibility(View.VISIBLE);
				loadPage();
			}
		});
		loadPage();
	}
	
	/**
	 * The location-aware URL is used only when city, x and y are all non-null; otherwise the plain
	 * URL is used. The batch parameter carries the page, for example page 3 gives "&batch=3".
	 */
	protected String buildUrl() {
		return (cityName != null && mapX != null && mapY != null )?
				ShenbianUrls.buildPromotionUrlWithLocation(ShenbianUrls.GROUPON_LIST_URL, filterUrlParam, "&batch=" + page, cityName, mapX, mapY): ShenbianUrls.buildPromotionUrl(ShenbianUrls.GROUPON_LIST_URL, filterUrlParam, "&batch=" + page);
	}
	
	public void loadPage() {
		if(page == 1) {
			waitingPage.showLoading();
		}
		// Every request, including retries, carries the section and tag prepared in initDefaults.
		String url = PushHelper.appendStatParams(this, buildUrl(), section, tag);
		request = new StringRequest(Request.Method.GET, url, 
			new Response.Listener<String>() {
				@Override
				public void onResponse(String content) {
					isRefreshing = false;
					pageFailed = false;
					parseGrouponData(content);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					isRefreshing = false;
					// A failed first page replaces the screen with the error view. A failed later
					// page sets pageFailed, so the next idle scroll repeats the same page instead
					// of skipping it.
					if(page == 1) {
						waitingPage.showError();
					} else {
						pageFailed = true;
						footerLoading.setVisibility(View.GONE);
						footHintText.setVisibility(View.VISIBLE);
					}
				}
		});
		HttpManager.getInstance().addToRequestQueue(request);
	}
	
	final void parseGrouponData(String content) {
		LogUtil.debug("Groupon", "parseGrouponData.....");
		// Empty content changes nothing, so a first-page loading view stays up.
		if (!TextUtils.isEmpty(content)) {
			Gson gson = new Gson();
			PromotionBean promotionBean = null;
			try {
				promotionBean = gson.fromJson(content, new TypeToken<PromotionBean>() {
				}.getType());
			} catch (Exception e) {
				LogUtil.error("Groupon", "parseGrouponData error!!!" + e.getMessage());
				// A malformed later page shows the hint text and sets noMoreData, which stops
				// scroll-driven loading until the filter is changed.
				if(page == 1) {
					waitingPage.showError();
				} else {
					footHintText.setVisibility(View.VISIBLE);
					noMoreData = true;
				}
			}
			
			if (promotionBean != null) {
				// Paging stops once the total is reached. For example, with a total of 12 and
				// batches of 5, 5 and 2, loadedCount goes 5, 10, 12, and the next response then
				// hits this branch. A total of 0 on page 1 shows the empty view.
				if(promotionBean.getTotalcount() <= loadedCount) {
					noMoreData = true;
					if(page != 1) {
						
						waitingPage.hide();
					} else {
						waitingPage.showEmpty();
					}
				} else {
					LogUtil.info("Groupon parse: " + promotionBean.toString());
					if (adapter != null && promotionBean.getPoi() != null && !promotionBean.getPoi().isEmpty()) {
						adapter.promotions.add(promotionBean);
						adapter.notifyDataSetChanged();
						// Each new batch is appended, and the adapter is then re-filtered by its
						// own promotion type so the new items pass through the same filter.
						String keyword = adapter.getPromotionType();
						adapter.getFilter().filter(keyword);
						noMoreData = false;
						waitingPage.hide();
						if(promotionBean.getPoi() != null) {
							loadedCount +=  promotionBean.getPoi().size();
						}
					} else {
						// A batch with no poi stops paging; only page 1 shows the empty view for
						// this case.
						if(page == 1) {
							waitingPage.showEmpty();
						} 
						noMoreData = true;
					}
				}
				
			}
		}
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// visibleCount holds the first visible position, so any idle stop while scrolled past the
		// first row can load. For example, if the first visible row is 4, the next page is
		// requested unless data is exhausted or a load is pending.
		if (scrollState == SCROLL_STATE_IDLE && visibleCount != 0 && !noMoreData) {
			LogUtil.info("refresh data sync -------------: " + isRefreshing);
			if(!isRefreshing) {
				isRefreshing = true;
				//如果当前页数据已加载完成，则去请求下页数据
				if (!pageFailed) {
					page++;
				}
				loadPage();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
			this.visibleCount = firstVisibleItem;
			// Near the end, the footer switches to the spinner. For example, first 3, visible 6
			// and total 10 gives 3+6+1 = 10 >= 10.
			if(firstVisibleItem + visibleItemCount + 1 >= totalItemCount && !noMoreData){
				if (footerView.getTop() != 0) {
					footerLoading.setVisibility(View.VISIBLE);
					footHintText.setVisibility(View.GONE);
					footerView.setVisibility(View.VISIBLE);
				} 
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backlayout:
			finish();
			break;
		case R.id.searchlayout:
			// The plain search button posts the event without a keyword and records a stat. The
			// tag-mode search box instead posts the current keyword.
			QEventBus.getEventBus().post(new EventMessages.LocationFloatEvent());
			PushHelper.onEvent(PushHelper.StatEvent.GrouponListSearch);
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
		outState.putString("finish", "finish");
	}
	
	/**
	 * If encoding throws, including for a null keyword, tag falls back to the empty string. Both
	 * defaults are applied only when the intent left the field empty.
	 */
	protected void initDefaults() {
		String _keyword = "";
		try {
			_keyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (Exception ex) {
			LogUtil.info(ex.toString());
		}

		if (TextUtils.isEmpty(this.tag)) {
			tag = _keyword;
		}
		
		if (TextUtils.isEmpty(this.section)) {
			section = "groupon_list";
		}
	}
}
