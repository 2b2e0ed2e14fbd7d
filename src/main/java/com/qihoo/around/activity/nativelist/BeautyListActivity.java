/*
 * List screen for one category that repeats the paged loading flow of BaseListActivity without
 * extending it. onCreate runs parseIntent, initData, setContentView and initViews. It then starts
 * a ShenbianUrls background task when Constants.cityMap is empty, and calls loadData either way.
 * Requests use the same URL builders and stat parameters, and their results go to listeners that
 * receive this activity. There is no filter bar and no item click listener; the footers are
 * swapped through currentFooter.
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
import com.qihoo.around.adapter2.BeautyListAdapter;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.config.Constants;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.view.WaitingPageForList;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BeautyListActivity extends BaseActivity implements View.OnClickListener {

    protected boolean hasMore = true;

    /**
     * Next page to request; loadData puts it into the URL and then adds one.
     */
    protected int pageIndex = 1;

    /**
     * Starts at 3; onCreate sets it to 2 only after the first request has been queued.
     */
    protected int gridColumns = 3;

    protected String keyword;

    protected ListView listView;

    /**
     * Created with the object, so it already exists when initViews calls updateFooter.
     */
    protected List<DefaultListBean.Poi> poiList = new ArrayList<>();

    protected String msoX, msoY, cityName;

    protected RelativeLayout backLayout;

    protected RelativeLayout searchLayout;

    protected TextView titleView;

    protected PushHelper.StatEvent searchType;

    protected Animation loadingAnimation;

    protected BeautyListAdapter adapter;

    /**
     * No code in this class assigns it, so buildRequestUrl passes null unless another class sets
     * it.
     */
    protected String filterUrlParam; // 过滤条件参数

    protected WaitingPageForList waitingPage; // 空页面（等待，error）

    protected String searchWord;

    protected String tag; // 默认为URL编码后的keyword

    protected String section;

    private View currentFooter; // 请求完成后根据poiList里面数量决占位footer

    private View footerView;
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
            // finish() does not end onCreate, so a recreated instance still runs the setup and
            // request below.
            finish();
        }

        parseIntent();
        initData();
        setContentView(R.layout.activity_beauty_list);
        initViews();
        if (Constants.cityMap.isEmpty()) {
            ShenbianUrls.startBackgroundTask();
        }
        loadData();
        gridColumns = 2;

    }

    /**
     * This is the same lookup as in the base list, but a missing keyword extra falls back to a
     * fixed category word. Only a null keyword URI parameter, not an empty one, sends the lookup
     * on to the extra.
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
                    keyword = "丽人";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depends on initData having created the adapter. The retry callback and the scroll listener
     * both receive this activity.
     */
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        footerView = View.inflate(this, R.layout.card_loading_footer, null);
        loadingImage = (ImageView) footerView.findViewById(R.id.card_loading_img_footer);
        loadingAnimation = AnimationUtils.loadAnimation(QihooApplication.getInstance(),
            R.anim.loading_rotate);
        loadingImage.startAnimation(loadingAnimation);

        waitingPage = new WaitingPageForList(this);
        waitingPage.setOnClickCallbck(new BeautyRetryListener(this));

        backLayout = (RelativeLayout) findViewById(R.id.backlayout);
        searchLayout = (RelativeLayout) findViewById(R.id.searchlayout);
        searchLayout.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(keyword);
        backLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        // poiList is empty on the first layout, so the waiting page is attached in its loading
        // state.
        updateFooter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new BeautyScrollListener(this));
    }

    /**
     * An empty poiList gets the waiting page in its loading state, and any rows get the spinner
     * footer. The footer-count check skips removal while currentFooter is still null.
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
            currentFooter = footerView;
            listView.addFooterView(footerView);
        }
    }

    /**
     * Both this and showErrorFooter attach the waiting page and differ only in the state they
     * show.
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
     * The URL uses pageIndex before the increment, so page 1 goes out first and 2 is left for the
     * next call. The section and tag stat parameters are appended before queueing.
     */
    protected void loadData() {
        String url = buildRequestUrl();
        url = PushHelper.appendStatParams(this, url, section, tag);
        pageIndex++;
        StringRequest request = new StringRequest(Request.Method.GET, url
            , new BeautyResponseListener(this)
            , new BeautyErrorListener(this)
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
     * Sets beauty_list as the section default when the URI gave none. The adapter is created last
     * so it receives the resolved tag: for example, keyword "a b" with no URI tag gives "a+b". It
     * gets the application context, not the activity.
     */
    protected void initData() {
        searchWord = "";
        searchType = PushHelper.StatEvent.BeautyListSearch;
        String urlCode = "";
        try {
            urlCode = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        if (TextUtils.isEmpty(tag)) {
            tag = urlCode;
        }
        if (TextUtils.isEmpty(section)) {
            section = "beauty_list";
        }
        adapter = new BeautyListAdapter(getApplicationContext(), tag, "");
    }

    /**
     * The location search is used only when cityname, mso_x and mso_y all came from the URI;
     * otherwise the keyword-only search URL is built.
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
