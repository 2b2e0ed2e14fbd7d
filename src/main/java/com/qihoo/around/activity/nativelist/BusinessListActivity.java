/*
 * Lists businesses for a keyword page by page and fetches each page with a Volley GET request.
 * onCreate sets the layout, reads the keyword, location and statistics values from the intent,
 * fills in defaults, builds the views and queues the first page. Success, error, scroll,
 * item-click and waiting-page callbacks are separate classes that receive this activity. The
 * footer methods swap the list's footer between a waiting page and a spinning loader, and
 * currentFooter tracks the attached one. The title shows the keyword, and tapping the search area
 * posts that keyword to the event bus and records a statistics event.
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
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.view.WaitingPageForList;
import com.qihoo.haosou.msearchpublic.util.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BusinessListActivity extends BaseActivity implements View.OnClickListener {
    protected WaitingPageForList waitingPage;
    protected Animation loadingAnimation;

    /**
     * Created in initViews; its size decides which footer refreshFooter attaches.
     */
    List<DefaultListBean.Poi> poiList;
    com.qihoo.around.adapter2.PoiListAdapter adapter;

    private ListView listView;
    private View currentFooter;
    /**
     * Spinner footer used for non-empty lists; currentFooter holds whichever footer is attached.
     */
    private View footerView;
    private ImageView footerImage;

    private TextView titleView;

    private RelativeLayout backLayout;
    private RelativeLayout searchLayout;

    private String keyword;

    private String cityName;
    private String mapX;
    private String mapY;

    /**
     * Static, so shared by every instance. It is set only when the keyword comes from the intent
     * extra, so a keyword taken from a link leaves the previous value in place.
     */
    public static boolean isHourRoom = false;

    private String section;

    /**
     * Statistics tag appended to each request URL; it defaults to the encoded keyword.
     */
    String tag;

    private PushHelper.StatEvent searchType;

    /**
     * Starts at 3; onCreate sets it to 2 right after queuing the first request.
     */
    int loadState = 3;

    boolean isFirstLoad = true;

    /**
     * Next page to request; loadData uses it and then increments it, so after onCreate it is 2.
     */
    int pageNo = 1;

    @Override
    public void onResume() {
        super.onResume();
        QihooApplication.getInstance().attachActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business_native_list);

        // finish only schedules the close, so a restored instance still runs the rest of onCreate.
        if (savedInstanceState != null) {
            this.finish();
        }

        // Order matters: initParams encodes the keyword that parseIntent read and creates the
        // adapter that initViews sets on the list, and loadData needs the values from both.
        parseIntent();
        initParams();
        initViews();
        loadData();
        loadState = 2;
    }

    /**
     * A keyword query parameter in the data URI takes precedence and returns early. Otherwise the
     * "keyword" extra is used, a missing extra becomes an empty string, and isHourRoom is set from
     * whether the keyword equals one fixed string. City, coordinates, section and tag are read
     * whenever a data URI exists.
     */
    private void parseIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.getData() != null) {
                    final String keyword = intent.getData().getQueryParameter("keyword");
                    cityName = intent.getData().getQueryParameter("cityname");
                    mapX = intent.getData().getQueryParameter("mso_x");
                    mapY = intent.getData().getQueryParameter("mso_y");
                    section = intent.getData().getQueryParameter("section");
                    tag = intent.getData().getQueryParameter("tag");
                    if (keyword != null) {
                        this.keyword = keyword;
                        return;
                    }
                }
                keyword = intent.getStringExtra("keyword");
                if (keyword == null) {
                    keyword = "";
                } else if (keyword.equals("钟点房")) {
                    isHourRoom = true;
                } else {
                    isHourRoom = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        poiList = new ArrayList<DefaultListBean.Poi>();

        listView = (ListView) findViewById(R.id.listView);

        footerView = View.inflate(this, R.layout.card_loading_footer, null);
        footerImage = (ImageView) footerView.findViewById(R.id.card_loading_img_footer);
        loadingAnimation = AnimationUtils.loadAnimation(QihooApplication.getInstance(), R.anim.loading_rotate);
        footerImage.startAnimation(loadingAnimation);
        waitingPage = new WaitingPageForList(this);
        waitingPage.setOnClickCallbck(new BusinessWaitingCallback(this));

        backLayout = (RelativeLayout) findViewById(R.id.backlayout);
        searchLayout = (RelativeLayout) findViewById(R.id.searchlayout);
        searchLayout.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.title);

        // The search click later reads the keyword back from this view's text.
        titleView.setText(keyword);

        backLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        refreshFooter();

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BusinessItemClickListener(this));
        listView.setOnScrollListener(new BusinessScrollListener(this));

    }

    /**
     * Removes the attached footer, which finds none on the first call, then attaches the waiting
     * page in its initial state when poiList is empty, or the spinner footer otherwise.
     */
    final void refreshFooter() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(currentFooter);
        }

        if (poiList.size() == 0) {
            currentFooter = waitingPage;
            listView.addFooterView(waitingPage);
            waitingPage.showInitialState();
        } else {
            currentFooter = footerView;
            listView.addFooterView(footerView);
        }
    }

    final void showLoadingFooter() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(currentFooter);
        }

        currentFooter = waitingPage;
        listView.addFooterView(waitingPage);
        waitingPage.showLoading();
    }

    final void showRetryFooter() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(currentFooter);
        }

        currentFooter = waitingPage;
        listView.addFooterView(waitingPage);
        waitingPage.showRetry();
    }

    /**
     * Removes the attached footer without adding another.
     */
    final void hideFooter() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(currentFooter);
        }
    }

    /**
     * Builds the page URL, appends the section and tag statistics, advances pageNo and queues the
     * GET; BusinessSuccessListener or BusinessErrorListener receives the result.
     */
    final void loadData() {
        String url = buildUrl();
        url = PushHelper.appendStatParams(this, url, section, tag);
        pageNo++;
        StringRequest request = new StringRequest(Request.Method.GET, url, new BusinessSuccessListener(this), new BusinessErrorListener(this));
        HttpManager.getInstance().addToRequestQueue(request);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backlayout:
                finish();
                break;

            case R.id.searchlayout:
                QEventBus.getEventBus().post(new EventMessages.LocationFloatEvent(titleView.getText().toString()));
                // Records the statistics event chosen in initParams.
                PushHelper.recordEvent(searchType);
                break;
        }
    }

    /**
     * A null keyword makes the encoding throw; the error is logged and an empty tag falls back to
     * the empty string. Section and tag values already read from the link are kept.
     */
    private void initParams() {
        adapter = new com.qihoo.around.adapter2.PoiListAdapter(getApplicationContext());
        searchType = PushHelper.StatEvent.BusinessListSearch;

        String utf8Keyword = "";
        try {
            utf8Keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            LogUtil.log(e.toString());
        }

        if (TextUtils.isEmpty(tag)) {
            tag = utf8Keyword;
        }

        if (TextUtils.isEmpty(section)) {
            section = "business_list";
        }
    }

    /**
     * The location-aware URL is used only when the city and both coordinates came from the link.
     * No filter parameter is sent.
     */
    private String buildUrl() {
        String url;
        if (cityName != null && mapX != null && mapY != null) {
            url = ShenbianUrls.buildBusinessUrlWithLocation(keyword, pageNo + "", cityName, mapX, mapY);
        } else {
            url = ShenbianUrls.buildBusinessUrl(keyword, pageNo + "");
        }

        return url;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keyword", keyword);
    }

}
