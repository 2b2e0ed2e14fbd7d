/*
 * Shows a paged list of take-out places. onCreate reads the keyword, city, coordinates, section
 * and tag from the launch URI, builds the adapter and stat defaults, sets up the list, footers and
 * filter bar, then requests the first page. loadData sends a Volley GET, and its
 * TakeOutResponseListener or TakeOutErrorListener later update items, hasMore, pageIndex and the
 * footer. The scroll, filter, retry and item-click listener classes work on the same
 * package-private fields. One footer is attached at a time, tracked in currentFooter, and the
 * listeners change it only through the footer methods here.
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
import com.qihoo.around.adapter2.TakeOutAdapter;
import com.qihoo.around.bean.TakeOutBean;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.view.WaitingPageForList;
import com.qihoo.around.view.filtration.FiltrationBar;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TakeOutListActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private RelativeLayout searchLayout;
    /**
     * Full-width waiting page, used as the footer while the list is empty or after an error; its
     * retry callback runs TakeOutRetryListener.
     */
    protected WaitingPageForList waitingPage;
    /**
     * Spinner row appended below existing items while the next page loads.
     */
    private View footerView;
    private ImageView footerImage;
    protected Animation loadingAnimation;

    private FiltrationBar filterBar;
    String filterParam;
    String keyword;
    List<TakeOutBean.MData> items;
    private String category;
    TakeOutAdapter adapter;

    TextView titleView;
    private ListView listView;
    /**
     * The footer now attached, kept so it can be removed before another is added.
     */
    private View currentFooter;
    /**
     * Gates scroll-triggered loads; cleared once items reach the server total or a request fails.
     */
    boolean hasMore = true;
    /**
     * Number of the next page to request; loadData uses it, then adds one.
     */
    int pageIndex = 1;
    /**
     * Stat event recorded when the search bar is tapped.
     */
    private PushHelper.StatEvent searchType;
    private String cityName;
    private String posX;
    private String posY;

    private String section;
    /**
     * Stat tag taken from the launch URI, or the URL-encoded keyword when that is absent; also
     * sent with item clicks.
     */
    String tag;


    /**
     * A recreated instance (saved state present) is finished, yet the setup below still runs. The
     * order matters. parseIntent fills keyword and tag for initData, and initData creates the
     * adapter that initViews attaches. initViews creates items and listView, which loadData's
     * reply handlers use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_list);
        if (savedInstanceState != null) {
            finish();
        }
        parseIntent();
        initData();
        initViews();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        QihooApplication.getInstance().attachActivity(this);
    }

    private void parseIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // Only the launch URI's query is read; missing parameters stay null, and a null
                // keyword leaves the field unset.
                if (intent.getData() != null) {
                    String temp = intent.getData().getQueryParameter("keyword");
                    cityName = intent.getData().getQueryParameter("cityname");
                    posX = intent.getData().getQueryParameter("mso_x");
                    posY = intent.getData().getQueryParameter("mso_y");
                    section = intent.getData().getQueryParameter("section");
                    tag = intent.getData().getQueryParameter("tag");
                    if (temp != null) {
                        keyword = temp;
                    }
                }
            }

        } catch (Exception e) {
            // Any exception while reading the intent is printed, and the fields keep whatever they
            // held.
            e.printStackTrace();
        }
    }

    private void initViews() {
        items = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listView);

        // footer init
        footerView = View.inflate(this, R.layout.card_loading_footer, null);
        footerImage = (ImageView) footerView.findViewById(R.id.card_loading_img_footer);
        loadingAnimation = AnimationUtils.loadAnimation(QihooApplication.getInstance(), R.anim.loading_rotate);
        footerImage.startAnimation(loadingAnimation);
        waitingPage = new WaitingPageForList(this);
        waitingPage.setOnClickCallbck(new TakeOutRetryListener(this));

        //titlebar init
        backLayout = (RelativeLayout) findViewById(R.id.backlayout);
        searchLayout = (RelativeLayout) findViewById(R.id.searchlayout);
        searchLayout.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(keyword);
        backLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        filterBar = (FiltrationBar) findViewById(R.id.filter_bar);
        // The filter bar is set to the category from initData, and its initial URL parameter
        // becomes filterParam for the first loadData.
        filterBar.setTab(category);
        filterParam = filterBar.getFilterUrlParam();
        filterBar.setClickCallback(new TakeOutFilterListener(this));
        // items is still empty here, so the waiting page goes in as a loading footer, added before
        // setAdapter below.
        updateFooter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new TakeOutItemClickListener(this));
        listView.setOnScrollListener(new TakeOutScrollListener(this));
    }

    final void updateFooter() {
        // A footer count above zero means currentFooter is attached; removing it first keeps at
        // most one footer.
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(currentFooter);
        }
        // With no items yet, the full waiting page shows in loading mode; otherwise the small
        // spinner row is used.
        if (items.size() == 0) {
            currentFooter = waitingPage;
            listView.addFooterView(waitingPage);
            waitingPage.showLoading();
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
        // Despite the name, this shows the waiting page's empty state, which is used when a reply
        // holds no rows.
        waitingPage.showEmpty();
    }

    final void showErrorFooter() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(currentFooter);
        }
        currentFooter = waitingPage;
        listView.addFooterView(waitingPage);
        waitingPage.showError();
    }

    final void removeFooter() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(currentFooter);
        }
    }

    final void loadData() {
        String url = buildUrl();
        url = PushHelper.appendStatParams(TakeOutListActivity.this, url, section, tag);
        // The URL already holds the current page, so pageIndex now names the next one. For
        // example, page 1 is requested and pageIndex becomes 2; TakeOutErrorListener steps it back
        // on failure.
        pageIndex++;
        // New response and error listeners are created for each request, and both act on this
        // activity's fields.
        StringRequest request = new StringRequest(Request.Method.GET, url, new TakeOutResponseListener(this), new TakeOutErrorListener(this));
        HttpManager.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backlayout:
                finish();
                break;
            case R.id.searchlayout:
                // Posts the current title as the text of a location float event, then records the
                // search stat.
                QEventBus.getEventBus().post(new EventMessages.LocationFloatEvent(titleView.getText().toString()));
                PushHelper.recordEvent(searchType);
                break;
        }
    }

    private void initData() {
        adapter = new TakeOutAdapter(getApplicationContext());
        category = "外卖";
        searchType = PushHelper.StatEvent.TakeOutListSearch;

        String encodedKeyword = "";
        try {
            // A null keyword makes encode throw; the exception is only logged, and encodedKeyword
            // keeps its starting value.
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            Logger.log(e.toString());
        }

        // The URI's tag wins; the encoded keyword fills it only when the tag is missing or empty.
        if (TextUtils.isEmpty(tag)) {
            tag = encodedKeyword;
        }

        // Default stat section used when the URI gives none.
        if (TextUtils.isEmpty(section)) {
            section = "take_out_list";
        }
    }

    private String buildUrl() {
        // The location-based URL is used only when the city and both coordinates came from the
        // URI; otherwise the generic list URL is built. The page is passed as a string.
        if (cityName != null && posX != null && posY != null) {
            return ShenbianUrls.getTakeoutUrl(pageIndex + "", filterParam, cityName, posX, posY);
        }
        return ShenbianUrls.getTakeoutListUrl(pageIndex + "", filterParam);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the keyword under "keyword"; onCreate above finishes whenever saved state exists.
        outState.putString("keyword", keyword);
    }

}
