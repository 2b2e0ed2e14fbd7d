/*
 * Base screen for a paged list of places loaded from a search service. onCreate runs parseIntent,
 * initData, setContentView, initViews and loadData in that order. Intent URI parameters, or the
 * keyword extra, fill the search fields. initData then sets up the adapter and the statistic
 * defaults, and initViews wires the list, the filter bar and the footers. loadData queues a GET
 * request whose listeners receive this activity. All footer methods share currentFooter so that
 * one footer replaces another, and subclasses change behaviour by overriding parseIntent, initData
 * or initViews.
 */
package com.qihoo.around.activity.nativelist;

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
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.activity.BaseActivity;
import com.qihoo.around.adapter2.PoiListAdapter;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.view.WaitingPageForList;
import com.qihoo.around.view.filtration.FiltrationBar;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity extends BaseActivity implements View.OnClickListener {

    protected boolean hasMore = true;

    /**
     * loadData puts this page number into the URL and then increments it, so the first request
     * asks for page 1 and leaves 2 here.
     */
    protected int pageIndex = 1;//下次请求的页码

    protected String keyword;

    protected ListView listView;

    protected List<DefaultListBean.Poi> poiList;

    protected String msoX, msoY, cityName;
    protected RelativeLayout backLayout;
    protected RelativeLayout searchLayout;
    protected TextView titleView;

    protected PushHelper.StatEvent searchType = PushHelper.StatEvent.DefaultListSearch;
    protected Animation loadingAnimation;

    protected PoiListAdapter adapter;

    protected String filterKeyword;

    protected String filterUrlParam; // 过滤条件参数

    protected WaitingPageForList waitingPage; // 空页面（等待，error）

    protected FiltrationBar filterBar;  // 筛选控件

    protected String category;

    protected String hotelStyle = "";

    /**
     * A tag parameter from the intent URI takes priority; initData only fills this when it is
     * empty.
     */
    protected String tag = ""; // 默认为URL编码后的keyword

    /**
     * The section URI parameter overwrites this, possibly with null; initData restores
     * default_list when the result is empty.
     */
    protected String section = "default_list";

    protected String defaultKeyword = "";

    /**
     * Holds the attached footer so each footer method can remove it before adding another.
     */
    private View currentFooter; // 请求完成后根据poiList里面数量决占位footer

    private View loadingFooter;

    private ImageView loadingImage;

    @Override
    public void onResume() {
        super.onResume();
        QihooApplication.getInstance().attachActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 被系统重建时直接关闭
        if (savedInstanceState != null) {
            // finish() does not return from onCreate, so the setup and request below still run for
            // a recreated instance.
            finish();
        }

        // parseIntent must run first because initData encodes its keyword and fills the tag and
        // section defaults. initViews needs the adapter and filter words from initData. loadData
        // needs the filter parameter read in initViews.
        parseIntent();
        initData();
        setContentView(R.layout.activity_native_list);
        initViews();
        loadData();
    }

    /**
     * A keyword URI parameter wins and returns at once. Without one, or without a data URI, the
     * keyword extra is used, falling back to an empty string. The location and stat parameters are
     * read from the URI either way, and each may be null.
     */
    protected void parseIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.getData() != null) {
                    String keywordUri = intent.getData().getQueryParameter("keyword");
                    cityName = intent.getData().getQueryParameter("cityname");
                    msoX = intent.getData().getQueryParameter("mso_x");
                    msoY = intent.getData().getQueryParameter("mso_y");
                    section = intent.getData().getQueryParameter("section");
                    tag = intent.getData().getQueryParameter("tag");
                    if (keywordUri != null) {
                        keyword = keywordUri;
                        return;
                    }
                }
                keyword = intent.getStringExtra("keyword");
                if (keyword == null) {
                    keyword = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * poiList is created here, so updateFooter must not run before this method.
     */
    protected void initViews() {
        poiList = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listView);
        loadingFooter = View.inflate(this, R.layout.card_loading_footer, null);
        loadingImage = (ImageView) loadingFooter.findViewById(R.id.card_loading_img_footer);
        loadingAnimation = AnimationUtils.loadAnimation(QihooApplication.getInstance(),
            R.anim.loading_rotate);
        loadingImage.startAnimation(loadingAnimation);

        waitingPage = new WaitingPageForList(this);
        waitingPage.setOnClickCallbck(new BaseListRetryListener(this));

        backLayout = (RelativeLayout) findViewById(R.id.backlayout);
        searchLayout = (RelativeLayout) findViewById(R.id.searchlayout);
        searchLayout.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(keyword);
        backLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        filterBar = (FiltrationBar) findViewById(R.id.filter_bar);
        // 在设置默认搜索词前，设置对应搜索词
        filterBar.setTab(filterKeyword);
        // 设置默认搜索词
        filterBar.setDefaultKeyword(defaultKeyword);
        // 根据关键词设置选中项
        filterBar.setSelectKeyword(keyword);
        // This is read only after the tab, default keyword and selected keyword are set, so it
        // reflects the keyword's preselected filter.
        filterUrlParam = filterBar.getFilterUrlParam();
        // 设置选中回调
        filterBar.setClickCallback(new BaseListFilterListener(this));
        // poiList is still empty here, so the waiting page is attached in its loading state.
        updateFooter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BaseListItemClickListener(this));
        listView.setOnScrollListener(new BaseListScrollListener(this));
    }

    /**
     * An empty poiList gets the waiting page in its loading state; otherwise the spinner footer
     * marks that more rows may follow. The footer-count check skips removal on the first call,
     * while currentFooter is still null.
     */
    final void updateFooter() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(currentFooter);
        }
        if (poiList.size() == 0) {
            currentFooter = waitingPage;
            listView.addFooterView(currentFooter);
            waitingPage.showLoading();
        } else {
            currentFooter = loadingFooter;
            listView.addFooterView(loadingFooter);
        }
    }

    /**
     * This and showErrorFooter always attach the waiting page and differ only in the state they
     * put it in.
     */
    final void showWaitingFooter() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(currentFooter);
        }
        currentFooter = waitingPage;
        listView.addFooterView(currentFooter);
        waitingPage.showWaiting();
    }

    final void showErrorFooter() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(currentFooter);
        }
        currentFooter = waitingPage;
        listView.addFooterView(currentFooter);
        waitingPage.showError();
    }

    final void removeFooter() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(currentFooter);
        }
    }

    /**
     * The URL uses pageIndex before the increment: with pageIndex 3 this requests page 3 and
     * leaves 4 for the next call. Stat parameters for section and tag are appended before the
     * request is queued.
     */
    protected void loadData() {
        String url = buildRequestUrl();
        url = PushHelper.appendStatParams(this, url, section, tag);
        pageIndex++;
        StringRequest request = new StringRequest(Request.Method.GET, url
            , new BaseListResponseListener(this)
            , new BaseListErrorListener(this)
        );
        HttpManager.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backlayout:
                finish();
                break;
            case R.id.searchlayout:
                //悬浮搜索窗
                QEventBus.getEventBus().post(
                    new EventMessages.LocationFloatEvent(titleView.getText().toString()));

                PushHelper.recordEvent(searchType);
                break;
        }
    }

    /**
     * Resets defaultKeyword and filterKeyword whatever the intent held, then derives the tag and
     * section defaults. A subclass override replaces all of this, including the tag default.
     */
    protected void initData() {
        adapter = new PoiListAdapter(this);
        defaultKeyword = "";

        filterKeyword = "休闲";
        searchType = PushHelper.StatEvent.DefaultListSearch;
        String urlCode = "";
        try {
            urlCode = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        // Example: keyword "a b" encodes to "a+b", which becomes tag when the URI had none.
        if (TextUtils.isEmpty(tag)) {
            tag = urlCode;
        }
        if (TextUtils.isEmpty(section)) {
            section = "default_list";
        }
    }

    /**
     * The location search is used only when cityname, mso_x and mso_y all came from the intent
     * URI; otherwise the keyword-only URL is built. Both get the page as a decimal string.
     */
    protected String buildRequestUrl() {
        String url;
        if (cityName != null && msoX != null && msoY != null) {
            url = ShenbianUrls.buildSearchUrl(keyword, pageIndex + "", filterUrlParam, cityName,
                msoX, msoY);
        } else {
            url = ShenbianUrls.getRestaurantSearchUrl(keyword, pageIndex + "", filterUrlParam);
        }
        return url;
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keyword", keyword);
    }
}
