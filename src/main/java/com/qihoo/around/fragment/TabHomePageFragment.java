/*
 * Builds the home tab: a list view whose header holds the banner and hot-type areas, plus a linear
 * layout filled with card views from a JSON response. requestCards starts the network request.
 * renderCards parses the "sort" array, caches a successful response to around_cards.json, adds the
 * first three cards at once and hands the rest to a delayed TempletParseRunnable. A failed parse
 * falls back to the cached file through loadCardsFromCache. HideEvent triggers loading, the first
 * time through an HomeReloadEvent and a RefreshRunnable posted 200 ms later, and FlagsEvent
 * toggles a lazily inflated load-failure view with a retry tap.
 */
package com.qihoo.around.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.session.AccountSession;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.util.AssetJsonStore;
import com.qihoo.around._public.util.NetworkUtil;
import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.adapter2.AroundListAdapter;
import com.qihoo.around.bean.card.AroundCardBean;
import com.qihoo.around.config.AppConfig;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.util.CityUtil;
import com.qihoo.around.view.CircleLoadingView;
import com.qihoo.around.view.LocationSearchTitleBar;
import com.qihoo.around.view.card.ACreditCard;
import com.qihoo.around.view.card.ADianYing;
import com.qihoo.around.view.card.AHotShowCard;
import com.qihoo.around.view.card.ASelectCard;
import com.qihoo.around.view.card.AShengHuo;
import com.qihoo.around.view.card.ATuanGou;
import com.qihoo.around.view.card.CardBannerLayout;
import com.qihoo.around.view.card.CardHotTypeLayout;
import com.qihoo.haosou.msearchpublic.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabHomePageFragment extends BaseFragment
{
    // 响应布局
    private View rootView, headerView, loadFailView;

    // 顶部TitleBar区域
    private LocationSearchTitleBar titleBar;
    // 轮播广告栏区域
    private CardBannerLayout bannerLayout;
    // 顶部按钮区域
    private CardHotTypeLayout hotTypeLayout;

    private LinearLayout cardListLayout; // 卡片类
    private LinearLayout cooperationButton;
    private LinearLayout feedButton;
    LinearLayout bottomLayout;

    Context context;

    private ListView promotionListView;
    // 创建适配器
    private AroundListAdapter promotionAdapter;

    CircleLoadingView loadingView;

    // 加载不出来图片界面
    private ViewStub loadFailStub;

    /**
     * Last JSON given to renderCards; an identical string is skipped, so callers reset this to the
     * empty string before forcing a reload.
     */
    private String lastCardsJson;
    /**
     * Sort entries with this name are left out of the card list.
     */
    private final String fanbuName = "fanbu";
    /**
     * Template ids tested in addCardView; 4 and 5 share one card view.
     */
    private final int typeTuanGou = 1;
    private final int typeShengHuo = 2;
    private final int typeDianYing = 3;
    private final int typeHotShow = 4;
    private final int typeHotShowAlt = 5;
    private final int typeSelectCard = 6;
    private final int typeCreditCard = 7;
    /**
     * Last non-empty city seen, compared in onResume to detect a city change.
     */
    private String lastLocation = "";

    /**
     * Set when a HideEvent arrives with no network.
     */
    boolean needRefresh = false;

    /**
     * True until the first HomeReloadEvent is handled; while true, a HideEvent takes the delayed
     * refresh path instead of requesting directly.
     */
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Plain (non-sticky) registration, removed again in onDestroyView.
        QEventBus.getEventBus().register(this);
        context = getActivity();
        rootView = inflater
                .inflate(R.layout.fragment_homepage, container, false);
        promotionListView = (ListView) rootView
                .findViewById(R.id.my_promotion_listview);
        headerView = inflater.inflate(R.layout.fragment_homepage_header, null);
        titleBar = (LocationSearchTitleBar) rootView.findViewById(R.id.homepage_titlebar);
        TextView btnCity = (TextView) titleBar.findViewById(R.id.location_search_address);
        btnCity.setTextColor(getResources()
                .getColor(R.color.white));// 城市选择按钮 文字颜色
        Drawable d = getResources()
                .getDrawable(R.drawable.location_search_titlebar_arror_white);
        // setCompoundDrawables draws nothing for a drawable without bounds, so its minimum size is
        // set as the bounds first.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        
        btnCity.setCompoundDrawables(null, null, d, null);
        
        btnCity.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.location_search_titlebar_address_padding));// 图片间距
        bannerLayout = (CardBannerLayout) headerView.findViewById(R.id.homepage_banner_layout);
        hotTypeLayout = (CardHotTypeLayout) headerView.findViewById(R.id.homepage_hotype_layout);
        cardListLayout = (LinearLayout) rootView.findViewById(R.id.around_cardlist_linearlayout);
        feedButton = (LinearLayout) rootView.findViewById(R.id.around_fanbu_feed_btn);
        cooperationButton = (LinearLayout) rootView.findViewById(R.id.around_fanbu_cooperation_btn);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_linearlayout);
        loadingView = (CircleLoadingView) rootView.findViewById(R.id.loading_view);
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        promotionListView.addHeaderView(headerView);
        promotionAdapter = new AroundListAdapter(getActivity());
        promotionListView.setAdapter(promotionAdapter);
        if(!TextUtils.isEmpty(CityUtil.getCity())){
            
            lastLocation=CityUtil.getCity();
        }
        checkLocationCache();
        bindClickListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        QEventBus.getEventBus().unregister(this);
        bannerLayout.clear();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new non-empty city that differs from lastLocation clears the card-shown flag in
        // AppConfig if it was set. With lastLocation "A", city "B" and the flag true, the flag
        // becomes false and lastLocation becomes "B". An empty city leaves both unchanged.
        String tmp=CityUtil.getCity();
        if(!TextUtils.isEmpty(tmp)&&!lastLocation.equals(tmp)&& AppConfig.isCardShown()){
            // 城市发生变化
            AppConfig.setCardShown(false);
        }
        if(!TextUtils.isEmpty(tmp)){
            lastLocation=tmp;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (needRefresh) {
                Logger.debug("on hidden changed", "TabAround requestData 1");

            }
        }
        super.onHiddenChanged(hidden);
    }

    private void bindClickListeners() {

        feedButton.setOnClickListener(new HomeFeedbackClickListener(this));
        cooperationButton.setOnClickListener(new HomeBusinessClickListener(this));
    }

    /**
     * The first HideEvent posts HomeReloadEvent instead of loading directly. Later ones clear the
     * cards and reset lastCardsJson so even an identical response is rendered again. Offline, they
     * set needRefresh and show a long toast instead. Exceptions are printed and swallowed.
     */
    public void onEventMainThread(EventMessages.HideEvent event) {
        if (event != null) {
            try {
                if (firstLoad) {
                    postRefreshEvent();
                } else {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        if(cardListLayout!=null){
                            cardListLayout.removeAllViews();
                        }
                        lastCardsJson = "";
                        requestCards();
                    } else {
                        needRefresh = true;
                        ToastUtils.showToastWithDuration(context, context.getString(R.string.network_is_invalid), Toast.LENGTH_LONG);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marker event used only inside this fragment, posted on the default bus so that onEventAsync
     * picks it up.
     */
    private class HomeReloadEvent {
    }

    private void postRefreshEvent() {
        QEventBus.getEventBus().post(new HomeReloadEvent());
    }

    /**
     * The refresh is posted to the main looper with a 200 ms delay, so it runs on the UI thread
     * whatever thread delivers this event. firstLoad is cleared here, so only the first event
     * schedules it.
     */
    public void onEventAsync(HomeReloadEvent event) {
        if (event != null) {
            if (firstLoad) {
                firstLoad = false;
                new Handler(Looper.getMainLooper()).postDelayed(
                        new RefreshRunnable(this), 200);
            }
        }
    }

    private void checkLocationCache(){
        if (!TextUtils.isEmpty(AccountSession.getInstance().getLongitude()) && !TextUtils.isEmpty(AccountSession.getInstance().getLatitude())) {

        }
    }

    /**
     * first true shows the failure view and first false hides it if visible. A ViewStub can
     * inflate only once, so the inflated view is kept and the non-null stub field prevents a
     * second inflate on later events.
     */
    public void onEventMainThread(
            EventMessages.FlagsEvent event) {
        if (event != null) {
            if (event.first) {
                if (loadFailStub == null) {
                    loadFailStub = (ViewStub) headerView
                            .findViewById(R.id.main_page_loading_fail);
                    loadFailView = loadFailStub.inflate();
                }

                if (loadFailView != null
                        && loadFailView.getVisibility() == View.GONE) {
                    loadFailView.setVisibility(View.VISIBLE);
                }

                ImageView failImg = (ImageView) loadFailView
                        .findViewById(R.id.card_loadfail_img);
                TextView failTitleTxt = (TextView) loadFailView
                        .findViewById(R.id.card_loadfail_text);
                TextView failTipsTxt = (TextView) loadFailView
                        .findViewById(R.id.card_loadfail_tips_text);
                loadFailView.setClickable(true);
                // A tap retries only when the network is up, clearing cards and lastCardsJson the
                // same way HideEvent does; offline taps do nothing. Each event installs a fresh
                // listener in place of the previous one.
                loadFailView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            if (cardListLayout != null) {
                                cardListLayout.removeAllViews();
                            }
                            lastCardsJson = "";
                            requestCards();
                        }
                    }
                });

                // second true hides the image and title, shows only the no-server tip and turns
                // off the retry tap. Otherwise all parts are shown with the generic failure text
                // and the tap stays active.
                if (event.second) {
                    loadFailView.setClickable(false);
                    failImg.setVisibility(View.GONE);
                    failTitleTxt.setVisibility(View.GONE);
                    failTipsTxt.setText(QihooApplication.getInstance()
                            .getResources().getString(R.string.loading_fail_noserver_tips));
                } else {
                    loadFailView.setVisibility(View.VISIBLE);
                    failImg.setVisibility(View.VISIBLE);
                    failTitleTxt.setVisibility(View.VISIBLE);
                    failTitleTxt.setText(QihooApplication.getInstance()
                            .getResources().getString(R.string.loading_fail));
                    failTipsTxt.setText(QihooApplication.getInstance()
                            .getResources().getString(R.string.loading_fail_tips));
                }

            } else {
                if (loadFailView != null
                        && loadFailView.getVisibility() == View.VISIBLE) {
                    loadFailView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void onEventMainThread(EventMessages.StringEvent event) {
        if (event != null) {
            if (event.text.equals("banner_home")) {
            }
        }
    }


    // 获取sort对应的卡片id(顺序控制)和数据(内容)
    public void requestCards() {
        // The bottom area is hidden and the spinner shown while the request runs; renderCards
        // hides the spinner whenever it receives new JSON.
        bottomLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        String url = ShenbianUrls.getTimedBaseUrl();

        CookieStringRequest request = new CookieStringRequest(this, 0, url, new HomeResponseListener(this), new HomeErrorListener(this));
        HttpManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 加载本地缓存
     */
    public void loadCardsFromCache() {
        // Renders the last successful response saved by renderCards, if any. Because renderCards
        // skips a string equal to lastCardsJson, a cached copy identical to the string that just
        // failed is ignored, which keeps renderCards and this method from calling each other
        // without end.
        AssetJsonStore jsonStore = new AssetJsonStore(
                QihooApplication.getInstance());
        String json = jsonStore.read("around_cards.json");
        if (!TextUtils.isEmpty(json)) {
            renderCards(json);
        }
    }

    /**
     * Highest sort index built immediately. With the value 2, indices 0 to 2 (three entries) are
     * built in renderCards and the rest, from index 3, by TempletParseRunnable.
     */
    private int maxVisibleCards = 2;

    /**
     * Skips empty JSON and JSON equal to lastCardsJson. lastCardsJson is set before parsing, so a
     * failing string is not retried until it is reset. Any parse error falls back to the cache,
     * including a missing "data" object, which is read before errno is checked.
     */
    void renderCards(String json) {
        if ((!TextUtils.isEmpty(json)) && (!json.equals(lastCardsJson))) {
            lastCardsJson = json;
            try {
                JSONObject root = new JSONObject(json);
                int errno = root.getInt("errno");
                JSONObject data = root.getJSONObject("data");
                if (errno == 0) {
                    // Only a response with errno 0 and a sort array is cached, and it is written
                    // before any card is built.
                    JSONArray jsonarray = data.getJSONArray("sort");
                    new AssetJsonStore(QihooApplication.getInstance()).write(
                            "around_cards.json", json);
                    int len = jsonarray.length();

                    if (cardListLayout != null) {
                        cardListLayout.removeAllViews();
                    }
                    boolean ifAnotherDelayParse = false;
                    for (int i = 0; i < len; i++) {

                        // For a sort array of 5 entries, indices 0, 1 and 2 are built here, the
                        // loop breaks at 3, and parsing resumes from index 3 after 50 ms. An array
                        // of 3 entries never breaks and schedules nothing. Entries named fanbu
                        // still count toward the index.
                        if (i > maxVisibleCards) {
                            ifAnotherDelayParse = true;
                            break;
                        }

                        JSONObject js = jsonarray.getJSONObject(i);
                        int templetId = js.getInt("templet_id");
                        String name = js.getString("name");
                        if (!fanbuName.equals(name)) {
                            // 排除反哺活动
                            String itemjson = data.optString(name);
                            addCardView(templetId, itemjson);
                        }
                    }
                    if (ifAnotherDelayParse) {
                        int index = maxVisibleCards + 1;
                        new Handler().postDelayed(new TempletParseRunnable(this, index, jsonarray,data), 50);
                    }
                }
            } catch (Exception e) {
                // 解析失败时,还原缓存数据
                loadCardsFromCache();
                e.printStackTrace();
            }

            // This runs for any new JSON, whether errno was 0, non-zero, or parsing threw.
            new Handler().postDelayed(new ShowViewRunnable(this),500);
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps a template id to its card view, binds the parsed bean with the id as a string, and
     * appends the view to cardListLayout. Ids outside 1 to 7 and empty JSON add nothing. Gson or
     * binding errors are caught per card, so one bad card does not stop the others in the
     * renderCards loop.
     */
    final void addCardView(int templetId, String json) {
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                if (templetId == typeTuanGou) { // 团购
                    AroundCardBean cardBeans = gson.fromJson(json,
                            new TuanGouCardTypeToken(this).getType());
                    ATuanGou pg = new ATuanGou(context);
                    pg.bindData(cardBeans,
                            templetId + "");
                    cardListLayout.addView(pg);
                } else if (templetId == typeShengHuo) {
                    AroundCardBean cardBeans = gson.fromJson(json,
                            new ShengHuoCardTypeToken(this).getType());
                    AShengHuo wcard = new AShengHuo(
                            context);
                    wcard.bindData(cardBeans,
                            templetId + "");
                    cardListLayout.addView(wcard);
                } else if (templetId == typeDianYing) { // 电影
                    AroundCardBean cardBeans = gson.fromJson(json,
                            new DianYingCardTypeToken(this).getType());
                    ADianYing dianying = new ADianYing(context);
                    dianying.bindData(cardBeans,
                            templetId + "");
                    cardListLayout.addView(dianying);
                } else if ((templetId == typeHotShow)
                        || (templetId == typeHotShowAlt)) { // 去演出、去此地
                    AroundCardBean cardBeans = gson.fromJson(json,
                            new HotShowCardTypeToken(this).getType());
                    AHotShowCard show = new AHotShowCard(
                            context);
                    show.bindData(cardBeans,
                            templetId + "");
                    cardListLayout.addView(show);
                } else if (templetId == typeSelectCard) { // 精选卡片
                    AroundCardBean cardBeans = gson.fromJson(json,
                            new SelectCardTypeToken(this).getType());
                    ASelectCard select = new ASelectCard(context);
                    select.bindData(cardBeans,
                            templetId + "");
                    cardListLayout.addView(select);
                } else if (templetId == typeCreditCard) { // 信用卡
                    AroundCardBean cardBeans = gson.fromJson(json,
                            new CardBeanTypeToken(this).getType());
                    ACreditCard creditcard = new ACreditCard(context);
                    creditcard.bindData(cardBeans,
                            templetId + "");
                    cardListLayout.addView(creditcard);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
