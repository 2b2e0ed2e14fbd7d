/*
 * Shows paged search results for a keyword in a list and fetches each page with a Volley GET
 * request. onCreate reads the keyword and an optional city and map coordinates from the launching
 * intent, sets defaults in initParams, builds the views in initViews, then queues the first
 * request. onNewIntent resets the page counter, the list and the footer, then searches again. The
 * footer methods swap the list's footer between a waiting page (initial, loading or retry state)
 * and a spinner, and footerView records which one is attached so it can be removed later. Success,
 * error, scroll, item-click and filter callbacks are separate classes that receive this activity.
 */
package com.qihoo.around.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.statistics.ClickStatistics;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.adapter.SearchResultAdapter;
import com.qihoo.around.bean.SearchResultListBean;
import com.qihoo.around.events.search.SearchKeywordEvent;
import com.qihoo.around.db.StoreQueryHIstoryMgr;
import com.qihoo.around.util.UrlBuilder;
import com.qihoo.around.view.WaitingPageForList;
import com.qihoo.around.view.filtration.FiltrationBar;
import com.qihoo.haosou.msearchpublic.util.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {
    protected SearchResultAdapter adapter;
    /**
     * Created in initViews; refreshFooter reads its size to choose the footer, so it must exist
     * before any footer method runs.
     */
    protected List<SearchResultListBean.Poi> poiList;
    protected FiltrationBar filterBar;
    protected RelativeLayout backLayout;
    protected RelativeLayout searchLayout;
    protected ListView listView;
    protected TextView titleView;
    protected String keyword;
    protected String cityName;
    protected String mapX;
    protected String mapY;
    /**
     * Filter query string read from the filter bar and passed into every search URL.
     */
    protected String filterParam;
    protected String defaultFilter;
    protected ClickStatistics.StatisticsEvent searchType;
    protected boolean isFirstLoad = true;
    /**
     * Number of the next page to request: loadData builds the URL with it and then increments it,
     * so the first request asks for page 1 and leaves the value at 2.
     */
    protected int pageNo = 1;

    /**
     * URL-encoded keyword sent with the statistics parameters; it stays empty when encoding fails.
     */
    protected String encodedKeyword;
    protected String categoryName;

    protected RelativeLayout searchButton;
    protected TextView searchEdit;

    protected WaitingPageForList waitingPage;

    protected Animation loadingAnimation;

    protected String listName;

    private View footerLoadingView;
    private ImageView footerLoadingImage;

    /**
     * Footer currently attached to listView, either waitingPage or footerLoadingView; each footer
     * method removes this one before adding another.
     */
    private View footerView;

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity as the application's current one each time it comes back to the
        // foreground.
        QihooApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish only schedules the close, so the rest of onCreate still runs for a restored
        // instance.
        if (savedInstanceState != null) {
            this.finish();
        }
        try {
            parseIntent(getIntent());
        } catch (Exception e) {
        }
        // Order matters: initParams encodes the keyword read just above and creates the adapter
        // and default filter that initViews needs, and initViews sets filterParam before loadData
        // builds the first URL.
        initParams();

        setContentView(R.layout.activity_native_list);
        initViews();

        loadData();
        // Only a non-empty keyword goes into the query history.
        if (!TextUtils.isEmpty(keyword))
            StoreQueryHIstoryMgr.AddQuery(this, keyword);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        parseIntent(intent);
        // Reset first so that a failed encoding, for instance of a null keyword, leaves it empty
        // instead of holding the previous keyword's value.
        encodedKeyword = "";
        try {
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            LogUtil.log(e.toString());
        }
        // A new intent starts a fresh search: first page, the filter shown on the bar and an empty list.
        pageNo = 1;
        filterParam = filterBar.getFilterUrlParam();
        searchEdit.setHint(keyword);
        poiList.clear();
        isFirstLoad = true;
        // The adapter redraws the now empty list, and refreshFooter then sees size 0 and shows the
        // waiting page in its initial state.
        adapter.notifyDataSetChanged();
        refreshFooter();
        loadData();
    }

    /**
     * A keyword query parameter in the intent's data URI takes precedence and returns early.
     * Otherwise the keyword comes from the "keyword" extra, which is null when absent. City and
     * coordinates are read whenever a data URI exists, even one without a keyword.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            try{
                if (intent.getData() != null) {
                    String keyword = intent.getData().getQueryParameter("keyword");
                    cityName = intent.getData().getQueryParameter("cityname");
                    mapX = intent.getData().getQueryParameter("mso_x");
                    mapY = intent.getData().getQueryParameter("mso_y");
                    if (keyword != null) {
                        this.keyword = keyword;
                        return;
                    }
                }
                this.keyword = intent.getStringExtra("keyword");
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Finds and wires the search bar, list, footers and filter bar; it relies on adapter and
     * defaultFilter from initParams.
     */
    protected void initViews() {
        searchButton = (RelativeLayout)findViewById(R.id.title_location_search_button);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setBackgroundResource(R.drawable.search_editview_border);
        searchButton.setOnClickListener(this);
        searchEdit = (TextView)searchButton.findViewById(R.id.search_view_edit);
        searchEdit.setVisibility(View.VISIBLE);
        searchEdit.setHint(keyword);

        poiList = new ArrayList<SearchResultListBean.Poi>();

        listView = (ListView) findViewById(R.id.listView);

        footerLoadingView = View.inflate(this, R.layout.card_loading_footer, null);
        footerLoadingImage = (ImageView) footerLoadingView.findViewById(R.id.card_loading_img_footer);
        // The spinner animation starts once here, on the footer that is attached later for
        // non-empty lists.
        loadingAnimation = AnimationUtils.loadAnimation(QihooApplication.getInstance(), R.anim.loading_rotate);
        footerLoadingImage.startAnimation(loadingAnimation);
        waitingPage = new WaitingPageForList(this);
        waitingPage.setOnClickCallbck(new WaitingPageCallback(this));

        backLayout = (RelativeLayout) findViewById(R.id.backlayout);
        backLayout.setOnClickListener(this);
        searchLayout = (RelativeLayout) findViewById(R.id.searchlayout);
        searchLayout.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setVisibility(View.GONE);

        filterBar = (FiltrationBar) findViewById(R.id.filter_bar);
        filterBar.setCategory(defaultFilter);
        // Read after the category is set, so the first URL carries the default filter.
        filterParam = filterBar.getFilterUrlParam();
        filterBar.setClickCallback(new FilterClickCallback(this));

        refreshFooter();

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ResultItemClickListener(this));
        listView.setOnScrollListener(new ResultScrollListener(this));

    }

    /**
     * Removes the attached footer, then attaches the waiting page in its initial state when
     * poiList is empty, or the spinner otherwise. On the first call no footer is attached, so
     * nothing is removed.
     */
    final void refreshFooter() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }

        if (poiList.size() == 0) {
            footerView = waitingPage;
            listView.addFooterView(waitingPage);
            waitingPage.showInitialState();
        } else {
            footerView = footerLoadingView;
            listView.addFooterView(footerLoadingView);
        }
    }

    /**
     * Replaces the footer with the waiting page in its loading state.
     */
    final void showLoadingFooter() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }

        footerView = waitingPage;
        listView.addFooterView(waitingPage);
        waitingPage.showLoading();
    }

    /**
     * Replaces the footer with the waiting page in its retry state.
     */
    final void showRetryFooter() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }

        footerView = waitingPage;
        listView.addFooterView(waitingPage);
        waitingPage.showRetry();
    }

    /**
     * Leaves the list without a footer until a later footer method adds one.
     */
    final void hideFooter() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * Builds the URL for the current page, appends statistics for listName and the encoded
     * keyword, advances pageNo and queues a GET whose result goes to SearchSuccessListener or
     * SearchErrorListener.
     */
    protected void loadData() {
        String url = buildUrl();
        url = ClickStatistics.appendStatistics(this, url, listName, encodedKeyword);
        pageNo++;
        StringRequest request = new StringRequest(Request.Method.GET, url, new SearchSuccessListener(this), new SearchErrorListener(this));
        HttpManager.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backlayout:
                finish();
                break;

            case R.id.title_location_search_button:
                // Posts the current keyword on the event bus.
                QEventBus.getEventBus().post(new SearchKeywordEvent(keyword));
                break;
        }
    }

    /**
     * Sets per-list defaults: the adapter, the category, the default filter and the statistics
     * type. encodedKeyword and listName are filled only when still empty, so values set earlier
     * are kept. A null keyword makes the encoding throw, and the exception is logged while the
     * empty string is used.
     */
    protected void initParams() {
        adapter = new SearchResultAdapter(this);
        categoryName = "";
        defaultFilter = "休闲";
        searchType = ClickStatistics.StatisticsEvent.DefaultListSearch;

        String utf8Keyword = "";
        try {
            utf8Keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            LogUtil.log(e.toString());
        }

        if (TextUtils.isEmpty(encodedKeyword)) {
            encodedKeyword = utf8Keyword;
        }

        if (TextUtils.isEmpty(listName)) {
            listName = "default_list";
        }
    }

    /**
     * The location-aware URL is used only when the city and both coordinates are present; if any
     * one is missing, the plain search URL is built. The page number is sent as a string.
     */
    protected String buildUrl() {
        String url;
        if (cityName != null && mapX != null && mapY != null) {
            url = UrlBuilder.buildSearchUrlWithLocation(keyword, pageNo + "", filterParam, cityName, mapX, mapY);
        } else {
            url = UrlBuilder.buildSearchUrl(keyword, pageNo + "", filterParam);
        }

        return url;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keyword", keyword);
    }
}
