/*
 * Shows a paged list of places for a search keyword, fetched over HTTP with Volley, parsed by Gson
 * and drawn by the inner adapter straight from poiList. onCreate reads the launch intent, fills
 * tag and section defaults in initParams, builds the list with a load-more footer, then asks for
 * page 1. Each successful response appends its places, advances pageNumber and releases
 * isRequesting. When scrolling stops with the footer row visible, showFooterLoading and
 * requestPage fetch the next page. A page shorter than pageSize removes the footer and turns
 * automatic loading off.
 */
package com.qihoo.around.activity.nativelist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.launcher.SchemeUrlHandler;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.network.PushHelper.StatEvent;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.session.SessionStore;
import com.qihoo.around._public.util.DeviceIdUtil;
import com.qihoo.around.activity.BaseActivity;
import com.qihoo.around.bean.gson.AgreedPosition;
import com.qihoo.around.bean.gson.LifeJsonBean;
import com.qihoo.around.bean.gson.LifeJsonBean.LifeBean;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.util.AppUtil;
import com.qihoo.around.view.WaitingPage;
import com.qihoo.haosou.msearchpublic.util.LogUtil;
import com.qihoo.plugin.manifest.ManiFestUpdateHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 生活搜索列表页面
 */
public class LifeListActivity extends BaseActivity implements OnClickListener,
        OnScrollListener {
    private ListView listView;
    private LifeListAdapter adapter;
    /**
     * Holds every place received so far, in arrival order, each page appended after the last; the
     * adapter reads it directly, so it must exist before the adapter first counts rows.
     */
    List<LifeBean> poiList = null;
    private TextView titleView;
    private RelativeLayout backLayout;
    private RelativeLayout searchLayout;
    /**
     * Set in onScroll as firstVisibleItem + visibleItemCount - 1, counting the footer as a row, so
     * it equals adapter.getCount() exactly when the footer is the last visible row.
     */
    private int lastVisiblePosition;
    private View footerView;
    WaitingPage waitingPage;
    String keyword;
    /**
     * The page the next requestPage asks for; it starts at 1 and rises only after a parsed
     * response. The error listener uses it to tell a first-page failure from a load-more failure.
     */
    private int pageNumber = 1;
    /**
     * A page holding fewer places than this is taken as the last one.
     */
    private final int pageSize = 10;// 默认为10

    private ImageView loadingImage; // 加载更多
    @SuppressWarnings("unused")
    private boolean autoLoad = true;
    private Animation loadAnimation = null;

    LinearLayout loadingPage;
    LinearLayout failurePage;

    /**
     * Guards load-more so only one next-page request runs at a time; set before a scroll-triggered
     * request, cleared on a network error, on a parse error, or after a successful append.
     */
    Boolean isRequesting = false;

    /**
     * Static, so these survive into later instances; the URI branch of parseIntent assigns
     * them, and the extra-only launch path clears them.
     */
    public static String cityName = null;
    public static String msoX = null;
    public static String msoY = null;

    /**
     * Statistics labels passed to PushHelper.appendStatParams; taken from the launch URI when
     * present, otherwise defaulted in initParams.
     */
    protected String section;
    protected String tag;

    @Override
    public void onResume() {
        super.onResume();

        QihooApplication.getInstance().attachActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_list);

        // finish() only schedules the close, so the setup below and the first request still run
        // for a restored instance.
        if (savedInstanceState != null) {
            this.finish();
        }

        // Order matters: initParams derives the default tag from the keyword that parseIntent
        // sets.
        parseIntent();
        initParams();

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(keyword);
        // Created before the adapter and the first request, because getCount reads this list.
        poiList = new ArrayList<LifeBean>();

        waitingPage = (WaitingPage) findViewById(R.id.life_waiting_around);

        backLayout = (RelativeLayout) findViewById(R.id.backlayout);
        searchLayout = (RelativeLayout) findViewById(R.id.searchlayout);
        searchLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        searchLayout.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.life_listview_around);
        // 配置加载更多footer
        footerView = this.getLayoutInflater().inflate(
                R.layout.card_loading_footer, null);
        loadingPage = (LinearLayout) footerView.findViewById(R.id.loading_page);
        failurePage = (LinearLayout) footerView
                .findViewById(R.id.foot_failure_page);
        loadingImage = (ImageView) footerView
                .findViewById(R.id.card_loading_img_footer);

        adapter = new LifeListAdapter();
        // The footer goes in before setAdapter, so the list is set up to show footers from the
        // start; setAutoLoad and showFooterLoading may add it back later.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            }
        });
        listView.setOnScrollListener(this);
        // Retry asks again for the current pageNumber, which a failed request leaves unchanged.
        waitingPage.setOnClickCallbck(new WaitingPage.WaitingPageListener() {

            @Override
            public void onRetry() {
                requestPage();
            }
        });
        // The waiting page covers the list until handleResponse hides it or the error listener
        // shows its failure state.
        waitingPage.showLoading();
        requestPage();
    }

    /**
     * Accepts two launch forms. A data URI with a keyword query parameter supplies keyword,
     * cityname, mso_x, mso_y, section and tag; for example, ?keyword=k&mso_x=1&mso_y=2 sets msoX
     * to "1". Otherwise the keyword comes from the "keyword" extra, and a missing extra closes the
     * activity.
     */
    private void parseIntent() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            if (intent.getData() != null) {
                String keywordString = intent.getData().getQueryParameter(
                        "keyword");
                if (keywordString != null) {
                    keyword = keywordString;
                    cityName = intent.getData().getQueryParameter(
                            "cityname");
                    msoX = intent.getData().getQueryParameter("mso_x");
                    msoY = intent.getData().getQueryParameter("mso_y");
                    section = intent.getData().getQueryParameter("section");
                    tag = intent.getData().getQueryParameter("tag");
                    return;
                }
            }
            cityName = null;
            msoX = null;
            msoY = null;
            keyword = intent.getStringExtra("keyword");
            if (keyword == null) {
                this.finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Back closes the page; the search bar posts a LocationFloatEvent carrying the current
        // keyword and records a statistics event.
        switch (v.getId()) {
        case R.id.backlayout:
            this.finish();
            break;
        case R.id.searchlayout:
            QEventBus.getEventBus().post(new EventMessages.LocationFloatEvent(keyword));

            PushHelper.recordEvent(StatEvent.LifeListSearch);
            break;

        default:
            break;
        }
    }

    /**
     * One row per entry in poiList; the footer row is added by the ListView itself, after the last
     * entry.
     */
    class LifeListAdapter extends BaseAdapter {

        public LifeListAdapter() {
            super();
        }

        @Override
        public int getCount() {
            // The count excludes the footer, so with 10 places the footer sits at position 10.
            return poiList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row layout is inflated once and its child views are cached in a ViewHolder
            // stored as the tag; recycled rows reuse those lookups.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = LayoutInflater.from(LifeListActivity.this)
                        .inflate(R.layout.life_list_item, null);
                holder.sourceView = (TextView) convertView
                        .findViewById(R.id.life_listview_source);
                holder.addressView = (TextView) convertView
                        .findViewById(R.id.life_listview_add);
                holder.distanceView = (TextView) convertView
                        .findViewById(R.id.life_listview_distance);

                holder.levelView = (TextView) convertView
                        .findViewById(R.id.life_listview_level);
                holder.couponIcon = (ImageView) convertView
                        .findViewById(R.id.life_listview_coupon);
                holder.signIcon = (ImageView) convertView
                        .findViewById(R.id.life_listview_sign);

                holder.goThereLayout = (RelativeLayout) convertView
                        .findViewById(R.id.life_go_there);
                holder.telLayout = (RelativeLayout) convertView
                        .findViewById(R.id.life_go_tel);
                holder.orderLayout = (RelativeLayout) convertView
                        .findViewById(R.id.life_go_order);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (poiList.size() > 0) {

                holder.sourceView.setText(poiList.get(position).getName());
                // The distance arrives as text, is parsed to a float and shaped by
                // AppUtil.formatDistance; an empty value clears the field so a recycled row does
                // not keep a previous place's distance.
                if (!TextUtils.isEmpty(poiList.get(position).getDistance())) {
                    holder.distanceView.setText(AppUtil
                            .formatDistance(Float.valueOf(poiList.get(position)
                                    .getDistance())));
                } else {
                    holder.distanceView.setText("");
                }
                holder.addressView.setText(poiList.get(position).getAddress());
                // The listener is set on every bind, so a recycled row always acts on its current
                // position.
                holder.goThereLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PushHelper.recordEvent(StatEvent.LifeList_Go_There);
                        // The route from the user's place to this one, as the POI lists' go-there
                        // opens it: the map plugin's navigation, else the map site's route page.
                        LifeBean poi = poiList.get(position);
                        // The route starts from the session's stored coordinates and ends at the
                        // place's x and y. The app URL takes the encoded names separately, while
                        // the web URL packs each end as name$$lon,lat and encodes the whole
                        // string. Any exception from encoding or launching is only logged.
                        String longitude = SessionStore.getInstance().getLongitude();
                        String latitude = SessionStore.getInstance().getLatitude();
                        try {
                            if (null != ManiFestUpdateHandler.getInstance().getPluginAppInfo(LifeListActivity.this, "com.qihoo.msearch.qmap")) {
                                new SchemeUrlHandler().openUrl(LifeListActivity.this, String.format(ShenbianUrls.ROUTE_APP_URL,
                                        URLEncoder.encode("我的位置", "UTF-8"), longitude, latitude, URLEncoder.encode(poi.getName(), "UTF-8"),
                                        poi.x, poi.y, "topoi", "360around_list", DeviceIdUtil.getDeviceId()), null);
                            } else {
                                QEventBus.getEventBus().post(new WebViewBridge.ConfigData(String.format(ShenbianUrls.ROUTE_WEB_URL,
                                        URLEncoder.encode("我的位置$$" + longitude + "," + latitude, "UTF-8"),
                                        URLEncoder.encode(poi.getName() + "$$" + poi.x + "," + poi.y, "UTF-8")), false, null, false));
                            }
                        } catch (Exception e) {
                            LogUtil.log(e.toString());
                        }
                    }
                });

                // With at least one phone number the row gets the selector background and dials
                // the first number; otherwise the listener is removed and the background set to
                // white, so a reused row cannot dial an old number.
                if (poiList.get(position).getTels() != null
                        && poiList.get(position).getTels().size() > 0) {
                    holder.telLayout.setSelected(true);
                    holder.telLayout
                            .setBackgroundResource(R.drawable.setting_selector);
                    holder.telLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // ACTION_DIAL opens the dialer with the number filled in and leaves
                            // placing the call to the user.
                            Intent intent = new Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel:"
                                            + poiList.get(position)
                                                    .getTels().get(0)));
                            startActivity(intent);

                            PushHelper.recordEvent(StatEvent.LifeList_Call);
                        }
                    });
                } else {
                    holder.telLayout.setSelected(false);
                    holder.telLayout.setOnClickListener(null);
                    holder.telLayout.setBackgroundColor(getResources()
                            .getColor(R.color.white));
                }

                // Each detail-driven view is set both visible and gone in its branches, because
                // rows are recycled and would otherwise keep a previous place's badge or buttons.
                if (poiList.get(position).getDetail() != null) {
                    if (!TextUtils.isEmpty(poiList.get(position).getDetail()
                            .getLevel())) {
                        holder.levelView.setVisibility(View.VISIBLE);
                        holder.levelView.setText(poiList.get(position)
                                .getDetail().getLevel());
                        // Only this exact level string gets the life_list_item_level_color
                        // background; any other non-empty level gets grey_text.
                        if (poiList.get(position).getDetail().getLevel()
                                .equals("三级甲等")) {
                            holder.levelView
                                    .setBackgroundColor(getResources()
                                            .getColor(
                                                    R.color.life_list_item_level_color));
                        } else {
                            holder.levelView.setBackgroundColor(getResources()
                                    .getColor(R.color.grey_text));
                        }
                    } else {
                        holder.levelView.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(poiList.get(position).getDetail()
                            .getHospital_register_url())) {
                        // The order button and the sign icon appear together and disappear
                        // together, driven only by the register URL, which the button opens with
                        // ACTION_VIEW.
                        holder.orderLayout.setVisibility(View.VISIBLE);
                        holder.signIcon.setVisibility(View.VISIBLE);
                        holder.orderLayout
                                .setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse(poiList.get(position)
                                                        .getDetail()
                                                        .getHospital_register_url()));
                                        startActivity(intent);
                                        PushHelper
                                                .recordEvent(StatEvent.LifeList_hospital_register_url);
                                    }
                                });
                    } else {
                        holder.orderLayout.setVisibility(View.GONE);
                        holder.signIcon.setVisibility(View.GONE);
                    }

                    // Only a null check: a non-null card_offers value, even an empty one, shows
                    // the coupon icon.
                    if (poiList.get(position).getDetail().getCard_offers() != null) {
                        holder.couponIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.couponIcon.setVisibility(View.GONE);
                    }
                } else {
                    // A place with no detail hides all four detail views.
                    holder.levelView.setVisibility(View.GONE);
                    holder.orderLayout.setVisibility(View.GONE);
                    holder.signIcon.setVisibility(View.GONE);
                    holder.couponIcon.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView sourceView;
            public TextView distanceView;
            public TextView addressView;
            public TextView levelView;
            public ImageView couponIcon;
            public ImageView signIcon;
            public RelativeLayout goThereLayout;
            public RelativeLayout telLayout;
            public RelativeLayout orderLayout;
        }
    }

    /**
     * Values from the launch URI take priority; otherwise tag becomes the UTF-8 URL-encoded
     * keyword (a b gives a+b) and section becomes "life_list".
     */
    protected void initParams() {
        String encode = "";
        try {
            encode = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            LogUtil.log(e.toString());
        }
        if (TextUtils.isEmpty(tag)) {
            tag = encode;
        }
        if (TextUtils.isEmpty(section)) {
            section = "life_list";
        }
    }

    /**
     * 请求服务器，获取页面数据
     */
    public void requestPage() {
        // Restores and shows the footer before each request, so a footer removed earlier (for
        // example by onScroll) comes back while pages are still loading.
        setAutoLoad(true);
        // The URI's city wins; otherwise the city from AgreedPosition is used. It only matters
        // when both coordinates are present.
        String cityNameString =
                TextUtils.isEmpty(cityName) ? AgreedPosition.getInstance()
                        .getCityname() : cityName;
        String encode = null;
        try {
            encode = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            LogUtil.log(e.toString());
        }
        // Location parameters default to the current position and are replaced only when both msoX
        // and msoY are non-empty.
        String mSearch = ShenbianUrls.getCurrentLocationParams();

        if (!TextUtils.isEmpty(msoX) && !TextUtils.isEmpty(msoY)) {
            mSearch = ShenbianUrls.getLocationParams(cityNameString, msoX, msoY);
        }
        // The format takes the encoded keyword and the page number; the location parameters are
        // appended, and then the statistics parameters with section and tag.
        String url =
                String.format(ShenbianUrls.LIFE_LIST_URL_FORMAT, encode, pageNumber)
                        + mSearch;
        String decode = "";
        try {
            decode = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            LogUtil.log(e.toString());
        }
        String statUrl = PushHelper.appendStatParams(this, url, section, tag);

        StringRequest request = new StringRequest(Method.GET, statUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Clearing the guard lets a later idle scroll try the same page again.
                        isRequesting = false;
                        // Only a first-page error shows the failure page; a later-page error
                        // keeps the list and shows the footer's failure state.
                        if (pageNumber == 1) {
                            waitingPage.showFailure();
                        } else {
                            loadingPage.setVisibility(View.GONE);
                            failurePage.setVisibility(View.VISIBLE);
                        }
                    }
                });
        // Volley delivers the response and error callbacks on the main thread, so they can touch
        // the views directly.
        HttpManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 处理服务端返回的内容
     * 
     * @param response
     */
    @SuppressWarnings({ "static-access" })
    private void handleResponse(String response) {
        // The waiting page is hidden on any response, before parsing, including an empty body.
        waitingPage.hide();

        if (!TextUtils.isEmpty(response)) {
            Gson gson = new Gson();
            LifeJsonBean info = null;
            try {
                // A parse failure leaves info null, so nothing is appended and pageNumber stays
                // the same.
                info = gson.fromJson(response,
                        new TypeToken<LifeJsonBean>() {
                        }.getType());
            } catch (Exception e) {
                isRequesting = false;
                waitingPage.showFailure();
            }
            if (info != null) {
                appendPoi(info);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    // The page counter changes only after a successful parse and append; the
                    // request guard is also released on a parse error.
                    pageNumber++;
                    isRequesting = false;
                    // The empty state appears only when, after appending, the list still holds
                    // nothing; in practice that means page 1 returned no places.
                    if (poiList.size() == 0) {
                        waitingPage.showEmpty();
                    } else {
                        waitingPage.hide();
                    }
                }
                // A short page ends paging. For example, if page 3 returns 4 places, the footer is
                // removed and autoLoad becomes false. A full page of exactly 10 keeps the footer,
                // and a following page of 0 ends it. A null poi list does not end paging.
                if (info.getPoi() != null && info.getPoi().size() < pageSize) {
                    try {
                        footerView.setVisibility(View.GONE);
                        listView.removeFooterView(footerView);// 移除底部加载更多
                        finishLoading();
                    } catch (Exception e) {
                    }
                }
            }

        }
    }

    @SuppressWarnings("unused")
    private void finishLoading() {
        if (adapter != null) {
            setAutoLoad(false);
            footerView.setVisibility(View.GONE);
            listView.removeFooterView(footerView);
        }
    }

    /**
     * 是否自动加载
     * 
     * @param load
     */
    @SuppressWarnings("deprecation")
    public void setAutoLoad(boolean load) {
        // Only true acts on the footer, adding it back if absent and showing it; false just
        // records the flag.
        autoLoad = load;
        if (autoLoad) {
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the footer to its loading state, hides the failure state left by an earlier error,
     * and restarts the rotation on the loading image with a linear interpolator.
     */
    public void showFooterLoading() {
        if (footerView != null) {
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
            footerView.setVisibility(View.VISIBLE);

            loadingPage.setVisibility(View.VISIBLE);
            failurePage.setVisibility(View.GONE);
            loadAnimation = AnimationUtils.loadAnimation(
                    QihooApplication.getInstance(), R.anim.loading_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            loadAnimation.setInterpolator(lin);
            if (loadAnimation != null && loadingImage != null) {
                loadingImage.clearAnimation();
                loadingImage.startAnimation(loadAnimation);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // With nothing visible, firstVisibleItem + visibleItemCount - 1 is -1, and the footer is
        // removed.
        lastVisiblePosition =
                firstVisibleItem + visibleItemCount - 1;
        if (lastVisiblePosition == -1) {
            footerView.setVisibility(View.GONE);
            listView.removeFooterView(footerView);// 移除底部加载更多
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading waits until scrolling settles, then fires only when the last visible row is the
        // footer, whose position equals the item count.
        if (scrollState == this.SCROLL_STATE_IDLE) {
            if (lastVisiblePosition == adapter.getCount()) {
                if (autoLoad) {
                    // 加载更多
                    if (isRequesting == false) {
                        isRequesting = true;
                        showFooterLoading();
                        requestPage();
                    }
                } else {
                    // With automatic loading off, reaching the end drops the footer instead of
                    // requesting.
                    footerView.setVisibility(View.GONE);
                    listView.removeFooterView(footerView);// 移除底部加载更多
                }
            }
        }

    }

    /**
     * 拼接
     * 
     * @param info
     */
    private void appendPoi(LifeJsonBean info) {
        // Appends the page's places in order; a null or empty page leaves the list unchanged.
        if (info.getPoi() != null && info.getPoi().size() > 0) {
            for (int i = 0; i < info.getPoi().size(); i++) {

                poiList.add(info.getPoi().get(i));

            }

        }
    }

    @Override
    public void onDestroy() {
        // Empties the shared list that the adapter reads before the activity is torn down.
        this.poiList.clear();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keyword", keyword);
    }
}
