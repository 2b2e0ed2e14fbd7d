/*
 * Shows a paged list of promotion merchants for one category, picked by the cate query parameter
 * of the launching URI. parseIntent reads the URI, createLoader picks a ListLoader subclass for
 * that category, and initViews wires the filter bar, footer and scroll listener before sending the
 * first requestData. Each request gets its URL from the loader and goes out through Volley, and
 * handleResponse has the loader parse the JSON, append the page to the shared adapter, and update
 * loadedCount, endReached and the waiting page. The page, loadedCount, endReached and syncing
 * fields are shared by the scroll listener, the filter and retry callbacks and onResume's city
 * reload. Every reset path sets page back to 1 and clears the adapter before it requests again.
 */
package com.qihoo.around.activity.nativelist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.network.PushHelper.StatEvent;
import com.qihoo.around.activity.BaseActivity;
import com.qihoo.around.adapter2.AroundListAdapter;
import com.qihoo.around.bean.ActivitiesBean;
import com.qihoo.around.bean.CreCardBean;
import com.qihoo.around.bean.FeatureBean;
import com.qihoo.around.bean.PromotionBean;
import com.qihoo.around.bean.ShowBean;
import com.qihoo.around.config.AppConfig;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.util.CityUtil;
import com.qihoo.around.view.WaitingPage;
import com.qihoo.around.view.filtration.FiltrationBar;
import com.qihoo.around.view.filtration.PoiFilterClickCallback;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.net.URLEncoder;

/**
 * 团购优惠-商户列表页
 */
public class PromotionListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * When empty, initViews hides the filter bar; otherwise the bar opens on the tab named by the
     * loader's title.
     */
    private String filter; //筛选词
    private FiltrationBar filterBar;
    protected RelativeLayout searchBar;
    private ListView listView;
    private RelativeLayout backLayout;
    private RelativeLayout searchLayout;
    protected TextView searchEditView;
    TextView titleView;
    View footerView;
    private String category;
    View footHintText;
    View footerLoading;
    /**
     * Starts empty, so the first onResume with a known city counts as a change: a "card" list then
     * cancels the request made in onCreate and loads again from page 1.
     */
    private String lastCity = "";
    private ImageView loadingImgFooter;
    private Animation loadingAnimation;
    /**
     * Static, so one flag is shared by every instance of this activity. onScrollStateChanged sets
     * it before asking for the next page, and onResume's city reload and the filter callback clear
     * it.
     */
    static boolean syncing = false;

    private String cityName;
    protected String msoX;
    protected String msoY;
    /**
     * Replaced by the URI or extra keyword. It is used as the title and hint, and in URL-encoded
     * form as the default stat tag.
     */
    String keyword = "团购商户";
    /**
     * Set from the filter bar at start and on each filter tap, then passed to the ShenbianUrls
     * builders; CreditLoader overwrites it every time it builds a URL.
     */
    String filterUrlParam;
    protected String section;
    protected String tag;
    protected boolean searchTag;

    AroundListAdapter resultAdapter;
    WaitingPage waitingPage;

    /**
     * Reloads a "card" list from page 1 when the current city differs from the one seen at the
     * previous resume; lists of other categories keep their rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        QihooApplication.getInstance().attachActivity(this);
        String currentCity = CityUtil.getCurrentCity();
        if (!TextUtils.isEmpty(currentCity)) {
            if (!lastCity.equals(currentCity)) {
                // On a city change, a pending global refresh flag is cleared here; this block
                // reloads nothing itself.
                if (AppConfig.isNeedRefresh()) {
                    AppConfig.setNeedRefresh(false);
                }
            }
        }
        if (!TextUtils.isEmpty(category)) {
            if (category.equals("card")) {
                if (!TextUtils.isEmpty(currentCity)) {
                    if (!lastCity.equals(currentCity)) {
                        // The list is rebuilt from page 1, so a page still in flight is dropped.
                        if (request != null) {
                            request.cancel();
                        }
                        syncing = false;
                        page = 1;
                        if (resultAdapter != null) {
                            resultAdapter.clearItems();
                            resultAdapter.notifyDataSetChanged();
                        }
                        loadedCount = 0;
                        requestData();
                    }
                }
            }
        }
        // An empty current city leaves lastCity as it was, so a later resume compares against the
        // last known city.
        if (!TextUtils.isEmpty(currentCity)) {
            lastCity = currentCity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance is closed at once, but the rest of onCreate still runs, so views
        // are built and the first request is sent before it goes.
        if (savedInstanceState != null) finish();
        setContentView(R.layout.activity_groupon_list);
        parseIntent();
        // Without a data URI, parseIntent creates no loader, so the null category here yields the
        // groupon loader.
        if (loader == null) createLoader();
        // Reads keyword, tag, section and the loader, so it must come after parseIntent and after
        // the loader exists.
        initDefaults();
        initViews();
    }

    /**
     * Reads the list settings from the data URI's query parameters. It falls back to the "keyword"
     * extra when there is no URI or the URI has no keyword. An exception is printed and leaves
     * whatever fields were already read.
     */
    private void parseIntent()
    {
        try {
            Intent intent = getIntent();
            if (intent != null)
            {
                if (intent.getData() != null) {
                    String kw = intent.getData().getQueryParameter("keyword");
                    // Any value of search_tag, even an empty one, switches the header to the
                    // search-bar form.
                    if (intent.getData().getQueryParameter("search_tag") != null) {
                        searchTag = true;
                    } else searchTag = false;

                    cityName = intent.getData().getQueryParameter("cityname");
                    msoX = intent.getData().getQueryParameter("mso_x");
                    msoY = intent.getData().getQueryParameter("mso_y");
                    section = intent.getData().getQueryParameter("section");
                    tag = intent.getData().getQueryParameter("tag");
                    filter = intent.getData().getQueryParameter("filter");
                    category = intent.getData().getQueryParameter("cate");
                    // With a data URI the loader is picked here from the cate value.
                    createLoader();
                    if (kw != null) {
                        keyword = kw;
                        return;
                    }
                }
                if (intent.getStringExtra("keyword") != null) keyword = intent.getStringExtra("keyword");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the header, filter bar, list and footer, then sends the page-1 request. It relies on
     * keyword, filter, searchTag and loader being set already.
     */
    private void initViews()
    {
        searchBar = (RelativeLayout) findViewById(R.id.title_location_search_button);
        searchBar.setBackgroundResource(R.drawable.search_editview_border);
        searchBar.setOnClickListener(this);
        searchEditView = (TextView) searchBar.findViewById(R.id.search_view_edit);
        searchEditView.setHint(keyword);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(keyword);

        backLayout = (RelativeLayout) findViewById(R.id.backlayout);
        searchLayout = (RelativeLayout) findViewById(R.id.searchlayout);
        searchLayout.setOnClickListener(this);
        searchLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);

        filterBar = (FiltrationBar) findViewById(R.id.groupon_filter_bar);
        if (TextUtils.isEmpty(filter))
            filterBar.setVisibility(View.GONE);
        else filterBar.setTab(loader.getTitle());
        filterBar.setDefaultKeyword(keyword);
        // A filter tap cancels the page in flight, clears the rows and restarts paging from page 1
        // with the tapped sort key.
        filterBar.setClickCallback(new PoiFilterClickCallback() {
            @Override
            public void onClick(String sortkey) {
                if (request != null) {
                    request.cancel();
                }
                syncing = false;
                page = 1;
                filterUrlParam = sortkey;
                if (resultAdapter != null) {
                    resultAdapter.clearItems();
                    resultAdapter.notifyDataSetChanged();
                }
                loadedCount = 0;
                requestData();
            }
        });

        // Takes the bar's initial parameter before the first request.
        filterUrlParam = filterBar.getFilterUrlParam();
        listView = (ListView) findViewById(R.id.groupon_listview);
        waitingPage = (WaitingPage)findViewById(R.id.waiting_page);
        waitingPage.setOnClickCallbck(new WaitingPage.WaitingPageListener() {

            @Override
            public void onRetry() {
                requestData();
            }
        });
        resultAdapter = new AroundListAdapter(this);
        resultAdapter.isGroupon = true;

        // One footer row holds both the hint text and the spinner; onScroll switches it to the
        // spinner.
        footerView = View.inflate(this, R.layout.groupon_bottom, null);
        footHintText = footerView.findViewById(R.id.foot_hint_text);
        footerLoading = footerView.findViewById(R.id.footer_loading);
        loadingImgFooter = (ImageView) footerLoading.findViewById(R.id.card_loading_img_footer);
        loadingAnimation = AnimationUtils.loadAnimation(QihooApplication.getInstance(), R.anim.loading_rotate);
        loadingImgFooter.startAnimation(loadingAnimation);

        // The footer is added before setAdapter, because older Android versions do not allow
        // addFooterView once an adapter is set.
        listView.addFooterView(footerView);
        listView.setAdapter(resultAdapter);
        listView.setOnScrollListener(this);
        if (searchTag) {
            searchLayout.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            searchEditView.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
            searchBar.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            searchEditView.setVisibility(View.GONE);
        }
        // Tapping the hint reloads from page 1. Unlike the filter callback, it leaves any request
        // in flight and the syncing flag as they are.
        footHintText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                page = 1;
                resultAdapter.clearItems();
                resultAdapter.notifyDataSetChanged();
                loadedCount = 0;
                requestData();
            }
        });

        requestData();
    }

    /**
     * Uses the location URL only when the city name and both coordinates came from the URI; if any
     * one is null, the plain promotion URL is built from prefix, filter parameter and suffix.
     */
    protected String buildRequestUrl(String prefix, String suffix)
    {
        if (cityName == null || msoX == null || msoY == null)
            return ShenbianUrls.buildPromotionUrl(prefix, filterUrlParam, suffix);
        else
            return ShenbianUrls.buildPromotionUrlWithLocation(prefix, filterUrlParam, suffix, cityName, msoX, msoY);
    }

    /**
     * Sends the request for the current page number, which the caller must set first. Only page 1
     * shows the full loading page. The loader's URL is wrapped with the section and tag stat
     * parameters, and the request is kept in the request field so resets can cancel it. For page 3
     * of a groupon list, the suffix is "&batch=3".
     */
    public void requestData() {
        if (page == 1) waitingPage.showLoading();
        footerView.setPadding(0, 0, 0, 0);// undo the negative padding set when a short first page hides the footer
        String requestUrl = PushHelper.buildStatUrl(this, loader.buildUrl(), section, tag);
        request = new StringRequest(Request.Method.GET, requestUrl, new PromotionResponseListener(this), new PromotionErrorListener(this));
        HttpManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Handles one page: the loader parses it, then the page either ends the list or is appended to
     * the adapter. An empty or null response changes nothing.
     */
    final void handleResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                loader.parseResponse(response);
            }catch (Exception e) {
                // A parse failure on page 1 shows the error page. The response is then dropped,
                // so the loader's previous data is not added again.
                if (page == 1) waitingPage.showError();
                return;
            }
            // Gson yields null for a literal null body, and such a page is ignored without any
            // state change.
            if (loader.data == null) return;
            // Compares the server's total with the rows already shown. With a total of 12 and 10
            // loaded, the page is added; with 10 of 10 loaded, paging ends. A page-1 total of 0
            // shows the no-data page.
            if (loader.getTotalCount() <= loadedCount) {
                endReached = true;
                if (page == 1) waitingPage.showNoData();
                else waitingPage.stopLoading();
                return;
            }
            // An empty poi list also ends paging. On later pages the waiting page is left as it
            // is.
            if (resultAdapter == null || loader.isEmpty2()) {
                if (page == 1) waitingPage.showNoData();
                endReached = true;
                return;
            }
            loader.addToAdapter(resultAdapter);
            resultAdapter.notifyDataSetChanged();
            // Re-applies the adapter's filter with the text the loader reads back from the
            // adapter.
            String filter = loader.getFilterText(resultAdapter);
            resultAdapter.getFilter().filter(filter);
            endReached = false;
            waitingPage.stopLoading();
            waitingPage.setVisibility(View.GONE);
            // Counts the items of this page, 0 when empty; the next end test compares this running
            // total with the server's total.
            loadedCount += loader.getItemCount();
            // A first page shorter than pageSize (say 3 of 5 rows) pushes the footer 1000 px up,
            // out of view; requestData resets the padding on the next request.
            if (page == 1 && loader.getItemCount() < pageSize) {
                try {
                    footerView.setPadding(0, -1000, 0, 0);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Back closes the screen. The search layout posts a LocationFloatEvent without keyword and
     * records a stat event: the groupon one when no cate was given, otherwise the loader's own.
     * The search bar posts the event with the current keyword.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backlayout:
                finish();
                break;
            case R.id.searchlayout:
                QEventBus.getEventBus().post(new EventMessages.LocationFloatEvent());
                if (TextUtils.isEmpty(category))
                    PushHelper.recordEvent(StatEvent.GrouponListSearch);
                else
                    PushHelper.recordEvent(loader.getSearchType());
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
     * Fills in the stat defaults, each only when the URI gave none: tag becomes the URL-encoded
     * keyword, and section becomes the list type name. With no cate, section is "groupon_list",
     * the same name GrouponLoader reports.
     */
    protected void initDefaults() {
        String encodeKeyword = "";
        try {
            encodeKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        // If encoding failed, tag is set to an empty string.
        if (TextUtils.isEmpty(tag)) tag = encodeKeyword;
        if (TextUtils.isEmpty(section))
        {
            if (TextUtils.isEmpty(category)) {
                section = "groupon_list" ;
            } else
            section = loader.getTypeName();
        }
    }

    /**
     * The 1-based number of the page last requested; only the scroll listener raises it.
     */
    int page = 1;
    /**
     * Read only to decide whether page 1 came back short.
     */
    private final int pageSize = 5;
    boolean endReached = false; //之前是否已经没有更多
    /**
     * Running total of rows added, compared with the server's totalcount to detect the end.
     */
    int loadedCount = 0;

    /**
     * The most recent request, cancelled by the city reload and by the filter callback.
     */
    private StringRequest request = null;

    /**
     * Per-category strategy. parseResponse decodes the whole body into the loader's bean class and
     * bindData picks out the typed part. The other methods answer handleResponse's questions and
     * supply the URL, tab title, stat section name and search event. A loader holds only the last
     * parsed page.
     */
    abstract class ListLoader {
        private Class beanClass;
        protected Object data;
        public ListLoader(Class beanClass) {
            this.beanClass = beanClass;
        }
        /**
         * If Gson throws, data and the typed field keep the previous page and the exception
         * reaches handleResponse.
         */
        public void parseResponse(String response) {
            Gson gson = new Gson();
            data = gson.fromJson(response, beanClass);
            bindData();
        }
        public abstract void bindData();
        public abstract int getTotalCount();
        public abstract boolean isEmpty2();
        public abstract void addToAdapter(AroundListAdapter adapter);
        public abstract String getFilterText(AroundListAdapter adapter);
        /**
         * Returns 0 for an empty page, so getPoiCount, which reads the list directly, is reached
         * only with a non-empty list.
         */
        public int getItemCount() { return isEmpty2() ? 0 : getPoiCount(); }
        public abstract int getPoiCount();
        public abstract String buildUrl();
        /**
         * Only GrouponLoader overrides this to return true.
         */
        public boolean isBatchMode() { return false; }
        public abstract String getTitle();
        public abstract String getTypeName();
        public abstract StatEvent getSearchType();
    }

    /**
     * A missing cate, "coupon" and any unhandled value use the groupon loader.
     */
    public void createLoader() {
        // The bean class given here must match the cast in that subclass's bindData; otherwise
        // parsing throws there, and handleResponse treats it as a failed page.
        if (TextUtils.isEmpty(category)) {
            loader = new GrouponLoader(PromotionBean.class);
            return;
        } else if (category.equals("coupon")) {
            loader = new GrouponLoader(PromotionBean.class);
            return;
        }else if (category.equals("feature")) {
            loader = new FeatureLoader(FeatureBean.class);
            return;
        } else if (category.equals("card")) {
            loader = new CreditLoader(CreCardBean.class);
            return;
        }else if (category.equals("activity")) {
            loader = new ActivityLoader(ActivitiesBean.class);
            return;
        }else if (category.equals("show")) {
            loader = new ShowLoader(ShowBean.class);
            return;
        }
        loader = new GrouponLoader(PromotionBean.class);
    }

    /**
     * The whole PromotionBean is the page and its poi list holds the items; pages are addressed by
     * the batch parameter.
     */
    private class GrouponLoader extends ListLoader {
        PromotionBean grouponData;
        public GrouponLoader(Class beanClass) {
            super(beanClass);
        }
        public void bindData() {
            grouponData = (PromotionBean)data;
        }
        public int getTotalCount() { return grouponData != null ? grouponData.getTotalcount() : 0; }
        public boolean isEmpty2() { return grouponData != null ?
                grouponData.getPoi() == null || grouponData.getPoi().isEmpty() : true; }
        /**
         * Each page goes to the adapter as one bean, not row by row.
         */
        public void addToAdapter(AroundListAdapter adapter) { adapter.promotions.add(grouponData); }
        public String getFilterText(AroundListAdapter adapter) { return adapter.getPromotionType(); }

        public int getPoiCount() { return grouponData.getPoi().size(); }
        public String buildUrl() { return buildRequestUrl(ShenbianUrls.GROUPON_LIST_URL, "&batch=" + page); }
        public String getTitle() {return "团购";}

        public String getTypeName() {
            return "groupon_list";
        }

        public StatEvent getSearchType() {
            return StatEvent.GrouponListSearch;
        }
        public boolean isBatchMode() { return true; }
    }
    /**
     * Counts come from the result object inside FeatureBean, while the adapter receives the whole
     * FeatureBean.
     */
    private class FeatureLoader extends ListLoader {
        FeatureBean.Feature featureData;
        public FeatureLoader(Class beanClass) {
            super(beanClass);
        }
        public void bindData() {
            FeatureBean bean = (FeatureBean)data;
            if (bean != null) featureData = bean.getResult();
        }
        public int getTotalCount() { return featureData != null ? featureData.getTotalcount() : 0; }
        public boolean isEmpty2() { return featureData != null ?
                featureData.getData() == null || featureData.getData().isEmpty() : true; }
        public void addToAdapter(AroundListAdapter adapter) { adapter.features.add((FeatureBean)data); }
        public String getFilterText(AroundListAdapter adapter) {
            return adapter.getFeatureType();
        }

        public int getPoiCount() { return featureData.getData().size(); }
        /**
         * Feature pages use the page parameter, not batch.
         */
        public String buildUrl() { return buildRequestUrl(ShenbianUrls.FEATURE_LIST_URL, "&page=" + page); }
        public String getTitle() {return "精选";}

        public String getTypeName() {
            return "feature_list";
        }

        public StatEvent getSearchType() {
            return StatEvent.FeatureListSearch;
        }
    }
    /**
     * Card list. Its beans go into the adapter's creCards list and pages are addressed by batch.
     */
    private class CreditLoader extends ListLoader {
        CreCardBean creditData;
        public CreditLoader(Class beanClass) {
            super(beanClass);
        }
        public void bindData() {
            creditData = (CreCardBean)data;
        }
        public int getTotalCount() { return creditData != null ? creditData.getTotalcount() : 0; }
        public boolean isEmpty2() { return creditData != null ?
                creditData.getPoi() == null || creditData.getPoi().isEmpty() : true; }
        public void addToAdapter(AroundListAdapter adapter) { adapter.creCards.add(creditData); }
        public String getFilterText(AroundListAdapter adapter) {
            return adapter.getCreCardType();
        }

        public int getPoiCount() { return creditData.getPoi().size(); }
        public String buildUrl() {
            // Each URL build replaces filterUrlParam with this fixed, already percent-encoded
            // keyword parameter, so a filter-bar choice does not reach a card request.
            filterUrlParam = "&keyword=%e4%bf%a1%e7%94%a8%e5%8d%a1%e4%bc%98%e6%83%a0%e5%95%86%e6%88%b7";
            return buildRequestUrl(ShenbianUrls.CREDIT_LIST_URL, "&batch=" + page);
        }
        public String getTitle() {return "持卡优惠";}

        public String getTypeName() {
            return "credit_list";
        }

        public StatEvent getSearchType() {
            return StatEvent.CreditListSearch;
        }
    }

    /**
     * Keeps the previous activityData when the parsed body is null.
     */
    private class ActivityLoader extends ListLoader {
        ActivitiesBean activityData;
        public ActivityLoader(Class beanClass) {
            super(beanClass);
        }
        public void bindData() {
            if (data != null)
            activityData = (ActivitiesBean)data;
        }
        public int getTotalCount() { return activityData != null ? activityData.getTotalcount() : 0; }
        public boolean isEmpty2() { return activityData != null ?
                activityData.getPoi() == null || activityData.getPoi().isEmpty() : true; }
        public void addToAdapter(AroundListAdapter adapter) { adapter.activities.add(activityData); }

        public String getFilterText(AroundListAdapter adapter) {
            return adapter.getActivitiesType();
        }

        public int getPoiCount() { return activityData.getPoi().size(); }
        public String buildUrl() { return buildRequestUrl(ShenbianUrls.ACTIVITY_LIST_URL, "&page=" + page); }
        public String getTitle() {return "活动";}

        public String getTypeName() {
            return "activity_list";
        }

        public StatEvent getSearchType() {
            return StatEvent.ActivityListSearch;
        }
    }

    /**
     * Reuses the activity counting through the ActivitiesBean that ShowBean wraps, but stores
     * pages in a separate adapter list and uses its own URL.
     */
    private class ShowLoader extends ActivityLoader {
        public ShowLoader(Class beanClass) {
            super(beanClass);
        }
        public void bindData() {
            if (data != null)
            activityData = ((ShowBean)data).getData();
        }
        public void addToAdapter(AroundListAdapter adapter) { adapter.boomActivities.add(activityData); }

        public String getFilterText(AroundListAdapter adapter) {
            return adapter.getShowType();
        }

        public String buildUrl() { return buildRequestUrl(ShenbianUrls.SHOW_LIST_URL, "&page=" + page); }
        public String getTitle() {return "演出";}

        public String getTypeName() {
            return "show_list";
        }

        public StatEvent getSearchType() {
            return StatEvent.ShowListSearch;
        }
    }

    /**
     * Set by createLoader. parseIntent replaces it when there is a URI, and onCreate creates one
     * only if none exists yet.
     */
    ListLoader loader;

    /**
     * Loads the next page only when scrolling stops, the first visible row is not row 0 and paging
     * has not ended. A list resting at its top therefore never pages. The syncing flag blocks a
     * second page request while one is pending.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem != 0
                && !endReached)) {
            return;
        }
        Logger.log("refresh data sync -------------: " + syncing);
        if (!syncing) {
            syncing = true;
            page++;
            requestData();
        }

    }

    /**
     * Cached by onScroll for use in onScrollStateChanged.
     */
    private int firstVisibleItem;

    /**
     * When the rows shown reach within one row of the end and paging continues, the footer
     * switches to the spinner, but only if its top is not 0. Example: 11 rows including the
     * footer, first visible 6, visible 4; 6+4+1 = 11 ≥ 11, so the spinner shows.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        if ((firstVisibleItem + visibleItemCount + 1) >= totalItemCount && !endReached) {
            if (footerView.getTop() != 0) {
                footerLoading.setVisibility(View.VISIBLE);
                footHintText.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
