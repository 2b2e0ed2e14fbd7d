/*
 * Lets the user pick a residence and stores it as the current place in AccountSession. The first
 * tab lists either nearby residences or the areas of a city other than the session's, the second
 * tab lists history, and typing shows keyword suggestions. Network requests are queued through
 * HttpManager with listener objects that hold this activity, while lists are shown by the
 * onEventMainThread handlers filling the one shared SearchAdapter from aroundItems or areaItems. A
 * chosen item arrives as a SelectEvent, which updates the session, may add a history entry, and
 * finishes the activity. Bus registration must come before any event is posted.
 */
package com.qihoo.around.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.session.AccountSession;
import com.qihoo.around._public.session.SessionStore;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.adapter.SearchAdapter;
import com.qihoo.around.bean.citychoose.CityBean;
import com.qihoo.around.bean.gson.Position;
import com.qihoo.around.bean.gson.ResidenceAroundMeBean;
import com.qihoo.around.bean.historyandrelative.BaseItem;
import com.qihoo.around.bean.historyandrelative.ResidentAroundMeBean;
import com.qihoo.around.bean.historyandrelative.ResidentHistoryBean;
import com.qihoo.around.bean.historyandrelative.ResidentSuggessBean;
import com.qihoo.around.config.Constants;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.db.LocationHIstoryMgr;
import com.qihoo.around.db.ResidenceQueryHIstoryMgr;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.mywebview.network.NetworkState;
import com.qihoo.around.view.SearchEditView;
import com.qihoo.around.view.indicator.DoubleTabsIndicator;
import com.norbelix.mobile.lbs.location.QHLocation;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaceSearchActivity extends BaseActivity {
    /**
     * Index of the first tab in showTab; the second tab (index 1) is labelled as history in
     * initViews.
     */
    private final static int SUGGEST = 0;

    TextView backView;
    TextView titleView;

    ListView listView;

    SearchEditView searchEditView;
    ImageView cancelButton;

    TextView addressView;

    DoubleTabsIndicator tabsIndicator;

    SearchAdapter adapter;

    LinearLayout netHintLayout;
    private TextView exceptionView;

    /**
     * Value of Constants.mChooseCity when the screen opened; onBackPressed puts it back so city
     * picks made here are undone when the user leaves without choosing a place.
     */
    CityBean chosenCity = null;

    /**
     * The ZoomEvent and UpdateEvent handlers show a list only when aroundMeBean or areasBean,
     * respectively, is non-null.
     */
    ResidenceAroundMeBean aroundMeBean, areasBean, nearbyBean;
    List<BaseItem> aroundItems, areaItems;
    private String pendingName;

    /**
     * True when the first tab lists the areas of a city rather than nearby places; showTab uses it
     * to choose between posting UpdateEvent and ZoomEvent.
     */
    private boolean areasMode = false;

    /**
     * Set by the HintEvent handler when the network hint is shown; while true, showTab leaves the
     * hint in place and onCityChosen posts no ZoomEvent.
     */
    boolean netErrorShown = false;
    private LinearLayout locationLayout;

    /**
     * Last non-null location from a LocationEvent; requestNearbyList shows the network hint
     * instead of requesting while this is null.
     */
    private QHLocation location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first because the tab setup below posts events on the same bus.
        QEventBus.getEventBus().register(this);
        setContentView(R.layout.activity_place_search);
        chosenCity = Constants.mChooseCity;
        initViews();
        updateAddressText();
        // The areas tab is chosen only when both the account city and the SessionStore city are
        // non-empty and differ. For example, account "A" with session "B" lists areas using the
        // account city code, while "A" with "A", or either city empty, falls back to the nearby
        // search.
        if (!TextUtils.isEmpty(AccountSession.getInstance().getCity())) {
            if (!TextUtils.isEmpty(SessionStore.getInstance().getCity())) {
                if (!AccountSession.getInstance().getCity().equals(
                        SessionStore.getInstance().getCity())) {
                    tabsIndicator.setTabText(0,
                            getResString(R.string.place_search_areas_tab));
                    // The cityCode field is passed here. onSelect stores citycode
                    // through setCityCode.
                    requestAreaSearch(AccountSession
                            .getInstance().getCityCode());
                    areasMode = true;
                } else {
                    tabsIndicator.setTabText(0,
                            getResString(R.string.place_search_around_tab));
                    startAroundSearch();
                    areasMode = false;
                }
            } else {
                tabsIndicator.setTabText(0,
                        getResString(R.string.place_search_around_tab));
                startAroundSearch();
                areasMode = false;
            }
        } else {
            tabsIndicator.setTabText(0,
                    getResString(R.string.place_search_around_tab));
            startAroundSearch();
            areasMode = false;
        }
    }

    public String getResString(int id) {
        return this.getResources().getString(id);
    }

    /**
     * Requests nothing itself; in this class the nearby request starts when a LocationEvent
     * arrives.
     */
    private void startAroundSearch() {
        QEventBus.getEventBus().post(new SearchStateEvent(true));
    }

    /**
     * Each non-null location replaces the stored one and restarts the nearby list from an empty
     * aroundItems.
     */
    public void onEventMainThread(LocationEvent event) {
        if (event != null) {
            if (event.location != null) {
                location = event.location;
                resetNearbyItems();
            }
        }
    }

    /**
     * Shows the account city, or the placeholder string when that city is empty.
     */
    private void updateAddressText() {
        addressView
                .setText((TextUtils
                        .isEmpty(AccountSession.getInstance()
                                .getCity())) ? getResources()
                        .getString(R.string.location_search_address)
                        .toString() : AccountSession
                        .getInstance().getCity());


        if (Constants.IsInApp) {

        }
    }

    /**
     * Acts only when no city has been chosen. Both connectivity branches set the same text. The
     * network hint, posted only when not connected, also sets netErrorShown.
     */
    public void onEventMainThread(EventMessages.NameEvent event) {
        if (event != null) {
            if (Constants.mChooseCity == null) {
                if (addressView != null) {
                    if (NetworkState.getInstance(this).isConnected()) {
                        ((TextView) findViewById(R.id.place_search_location))
                                .setText(R.string.locate_my_location);
                    } else {
                        ((TextView) findViewById(R.id.place_search_location))
                                .setText(R.string.locate_my_location);
                        QEventBus.getEventBus().post(
                                new HintEvent(getResString(R.string.place_search_net)));
                    }
                    // Uses a different placeholder (location_choose_city) than updateAddressText
                    // does.
                    addressView
                            .setText((TextUtils.isEmpty(AccountSession.getInstance().getCity())) ? getResources()
                                    .getString(R.string.location_choose_city)
                                    .toString() : AccountSession.getInstance().getCity());
                }
            }
        }
    }

    /**
     * Must run before anything else in onCreate touches the views, because every view field is
     * assigned here. Each listener is given this activity and calls back into it.
     */
    private void initViews() {
        cancelButton = (ImageView) findViewById(R.id.place_search_cancel);
        cancelButton.setVisibility(View.GONE);
        addressView = (TextView) findViewById(R.id.location_search__address);
        listView = (ListView) findViewById(R.id.place_search_listView);

        searchEditView = (SearchEditView) findViewById(R.id.place_search_searchEditView);
        // One adapter serves every list mode; the string passed to searchFilter().filter selects
        // what it shows.
        adapter = new SearchAdapter(PlaceSearchActivity.this);
        locationLayout = (LinearLayout) findViewById(R.id.place_search_location_ll);
        netHintLayout = (LinearLayout) findViewById(R.id.place_search_net_hint);
        exceptionView = (TextView) findViewById(R.id.place_search_exception);
        backView = (TextView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.place_search_title);
        tabsIndicator = (DoubleTabsIndicator) findViewById(R.id.place_search_tabs);
        tabsIndicator.setOnTabClickListener(new PlaceSearchTabChangeListener(this));
        tabsIndicator.setTabText(1,
                getResString(R.string.place_search_history_tab));

        findViewById(R.id.city_choose).setOnClickListener(new PlaceSearchCityClickListener(this));

        searchEditView
                .setEditTextWatcher(new PlaceSearchTextWatcher(this));

        searchEditView
                .setSearchEditTextOnTouchListener(new PlaceSearchFocusTouchListener(this));

        searchEditView.setHint(getHintText());

        searchEditView.getEditText().setOnEditorActionListener(new PlaceSearchEditorActionListener(this));

        cancelButton.setOnClickListener(new PlaceSearchCancelClickListener(this));

        searchEditView.setEditViewListener(new PlaceSearchEditViewListener(this));

        backView.setOnClickListener(new PlaceSearchConfirmClickListener(this));

        findViewById(R.id.place_search_location_ll).setOnClickListener(new PlaceSearchClearCityClickListener(this));

        listView.setOnTouchListener(new PlaceSearchTouchListener(this));

        findViewById(R.id.continer_rl).setOnTouchListener(new PlaceSearchContainerTouchListener(this));
    }

    /**
     * Does nothing while netErrorShown is true. For idx 0 in areas mode it clears the adapter and
     * lets the UpdateEvent handler refill it from areaItems; otherwise ZoomEvent refills it from
     * aroundItems. Any other idx shows the history filter.
     */
    public void showTab(int idx) {
        if (!netErrorShown) {
            netHintLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            if (idx == SUGGEST) {

                if (areasMode) {
                    adapter.clearItems();
                    QEventBus.getEventBus().post(new EventMessages.UpdateEvent());
                } else {
                    QEventBus.getEventBus().post(new EventMessages.ZoomEvent());
                }

            } else {
                listView.setAdapter(adapter);
                adapter.searchFilter().filter("show_around_search_history");

            }
        }
    }

    /**
     * With a current city "X" this returns the formatted hint containing "X"; with no city it
     * returns the plain hint.
     */
    public String getHintText() {
        String addr = getCurrentCityName();
        String format = getResources().getString(
                R.string.search_place_hint_format);
        String base = getResources().getString(R.string.search_place_hint);
        return (!TextUtils.isEmpty(addr)) ? formatHint(addr) : base;
    }

    /**
     * The account city wins over the SessionStore city; the result is an empty string when both
     * are empty.
     */
    public String getCurrentCityName() {
        String name = "";
        if (!TextUtils.isEmpty(AccountSession.getInstance().getCity())) {
            name = AccountSession.getInstance().getCity();
        } else if (!TextUtils.isEmpty(SessionStore.getInstance().getCity())) {
            name = SessionStore.getInstance().getCity();
        }
        return name;
    }

    /**
     * Looks up suggestions for a typed keyword in the chosen city, or else the account city.
     */
    void searchKeyword(String keyword) {
        String result;
        String city = "";
        if (Constants.mChooseCity != null) {
            city = Constants.mChooseCity.getName();
        } else {
            city = AccountSession.getInstance().getCity();
        }
        // Both values are URL-encoded as UTF-8 only when non-empty, so a space in "a b" becomes
        // "a+b". If encoding throws, the stack trace is printed and the values are sent as they
        // were.
        try {
            if (!TextUtils.isEmpty(city))
                city = URLEncoder.encode(city, "UTF-8");
            if (!TextUtils.isEmpty(keyword))
                keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only keyword and cityname vary; the rest of the query string is fixed and already
        // encoded.
        result = "http://places-api.example/api/simple?&batch=1&number=10&sid=1000&qii=false&qp=urlencod(%7b%26quot%3btype%26quot%3b%3a%26quot%3b%e5%b0%8f%e5%8c%ba%26quot%3b%7d)&ext=-1&keyword=" + keyword + "&cityname=" + city;
        StringRequest request = new StringRequest(Request.Method.GET,
                result, new PlaceSearchNearbyResponseListener(this),
                new PlaceSearchNetErrorListener(this));

        // The request runs asynchronously; its result or error reaches the two listener objects
        // built above.
        HttpManager.getInstance().addToRequestQueue(request);
    }

    /**
     * The parameter is a city code. Callers pass either the session cityCode field or a CityBean id.
     */
    private void requestAreaSearch(String citycode) {

        // ShenbianUrls builds the area-list URL from the city code.
        String result = ShenbianUrls.getCityApiUrl(citycode);
        StringRequest request = new StringRequest(Request.Method.GET,
                result, new PlaceSearchAreaResponseListener(this),
                new PlaceSearchAreaErrorListener(this));

        HttpManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Switches the header into search state, with cancel visible and back hidden. onBackPressed
     * relies on which of the two is shown to decide between leaving and exiting the search.
     */
    final void showSearchMode() {
        cancelButton.setVisibility(View.VISIBLE);
        backView.setVisibility(View.GONE);
        titleView.setText(R.string.place_search_title_search);
        listView.setAdapter(adapter);
        adapter.searchFilter().filter("show_around_search_history");
    }

    /**
     * A new empty list means aroundItems is non-null but empty until it is filled; ZoomEvent and
     * onCityChosen treat empty the same as null.
     */
    private void resetNearbyItems() {
        aroundItems = new ArrayList<BaseItem>();
        requestNearbyList();
    }

    private void requestNearbyList() {
        // Without a location the network hint is shown instead; because its text is the network
        // string, this also sets netErrorShown.
        if(location == null){
            QEventBus.getEventBus().post(
                    new HintEvent(getResString(R.string.place_search_net)));
        }else {
            String locat = "";
            String city = "";
            // The mp parameter joins the coordinates with an encoded comma, so latitude 39.9 and
            // longitude 116.4 give "39.9%2C116.4". It stays empty when Position reports the
            // location as invalid.
            if (Position.IsLocationValid()) {
                locat = location.getLatitude() + "%2C" + location.getLongitude();
            }
            // City fallback order: the location's city when valid, then the city of the cached
            // history location, then a fixed default name.
            if (Position.IsLocationValid()) {
                city = location.getCity();
            } else {
                if (LocationHIstoryMgr.getHistoryLocationCache() == null) {
                    city = "北京";
                } else {
                    city = LocationHIstoryMgr.getHistoryLocationCache().getCity();
                }
            }
            // If encoding fails, the city is sent unencoded.
            try {
                city = URLEncoder.encode(city, "UTF-8");
            } catch (Exception e) {

            }
            // Results are asked for in ascending distance order, ten per batch.
            String url = "http://places-api.example/api/simple?mobile=1&keyword=%E5%B0%8F%E5%8C%BA&batch=1&number=10&sid=1000&sort=distance&order=asc&ext=-1&src=YOUR_APP_SOURCE&mp=" + locat + "&cityname=" + city;

            StringRequest request = new StringRequest(Request.Method.GET,
                    url, new PlaceSearchResidenceResponseListener(this), new PlaceSearchResidenceErrorListener(this));

            HttpManager.getInstance().addToRequestQueue(request);
        }

    }

    /**
     * Shows nearby items only when the edit text is not focused, aroundMeBean is set and the list
     * is non-empty. The sort runs in place, so aroundItems keeps its distance order afterwards.
     */
    public void onEventMainThread(EventMessages.ZoomEvent event) {
        if (event != null) {
            if (!searchEditView.getEditText().isFocused()) {
                if (aroundMeBean != null) {
                    if (aroundItems != null && !aroundItems.isEmpty()) {
                        Collections.sort(aroundItems, new BaseItemDistanceComparator(this));
                        adapter.setItems(aroundItems);
                        listView.setAdapter(adapter);
                        adapter.searchFilter().filter("show_around");
                    }
                }
            }
        }
    }

    /**
     * Shows area items without sorting and without the focus check that ZoomEvent applies.
     */
    public void onEventMainThread(EventMessages.UpdateEvent event) {
        if (event != null) {
            if (areasBean != null) {
                if (areaItems != null && !areaItems.isEmpty()) {
                    adapter.setItems(areaItems);
                    listView.setAdapter(adapter);
                    adapter.searchFilter().filter("show_areas");
                }
            }
        }
    }

    /**
     * The resource format string receives addr as its single argument.
     */
    public String formatHint(String addr) {
        String format = getResources().getString(
                R.string.search_place_hint_format);
        return String.format(format, addr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled; its "result" extra holds a CityBean as JSON.
        if (resultCode == 1) {

            if (data != null) {
                Bundle bdl = data.getExtras();

                String result = bdl.getString("result");

                Type type = new TypeToken<CityBean>() {
                }.getType();

                // Gson returns null for a null string, and onCityChosen returns at once on a null
                // city.
                CityBean c = new Gson().fromJson(result, type);
                cancelButton.setVisibility(View.GONE);
                backView.setVisibility(View.VISIBLE);
                titleView.setText(R.string.place_search_title);
                // The header goes back to its normal state before the chosen city is applied.
                runOnUiThread(new PlaceSearchCityChosenRunnable(
                        this, c));
                // choose city
            }
        }
    }

    /**
     * Compares the picked city with the SessionStore city. A different name switches the first tab
     * to areas and requests them by c.getId(). The same name switches back to nearby, starting a
     * search if no items are held, or otherwise re-showing them unless the network hint is up. An
     * empty SessionStore city shows the network hint.
     */
    public void onCityChosen(CityBean c) {
        if (c == null)
            return;
        if (!TextUtils.isEmpty(SessionStore.getInstance().getCity())) {
            if (!SessionStore.getInstance().getCity().equals(c.getName())) {
                tabsIndicator.setTabText(0,
                        getResString(R.string.place_search_areas_tab));

                if (c != null)
                    requestAreaSearch(c.getId());
                areasMode = true;
                if (adapter != null) {
                    adapter.clearItems();
                    adapter.searchFilter().filter("show_around");
                }

            } else {
                tabsIndicator.setTabText(0,
                        getResString(R.string.place_search_around_tab));
                areasMode = false;
                if (aroundItems == null || aroundItems.isEmpty()) {
                    startAroundSearch();
                } else {
                    if (!netErrorShown) {
                        QEventBus.getEventBus().post(new EventMessages.ZoomEvent());
                    }
                }
            }

        } else {
            QEventBus.getEventBus().post(new HintEvent(getString(R.string.place_search_net)));
        }
    }

    @Override
    protected void onDestroy() {
        // ExitEvent and SearchStateEvent(false) are posted before unregistering so that other
        // subscribers learn the search has ended.
        aroundMeBean = null;
        areasBean = null;
        nearbyBean = null;
        searchEditView = null;
        adapter = null;
        QEventBus.getEventBus().post(new SearchEvents.ExitEvent());
        QEventBus.getEventBus().post(new SearchStateEvent(false));
        QEventBus.getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Carries a new location to the handler that restarts the nearby list.
     */
    public static class LocationEvent {
        public QHLocation location;

        public LocationEvent(QHLocation l) {
            location = l;
        }
    }

    /**
     * Carries the list item the user picked; its runtime type selects the branch in the
     * SelectEvent handler.
     */
    public static class SelectEvent {
        public BaseItem item;

        public SelectEvent(BaseItem i) {
            item = i;
        }
    }

    public static class FinishEvent {
        public String name;

        public FinishEvent(String n) {
            name = n;
        }
    }

    /**
     * The text stays private; the enclosing activity reads it directly in its HintEvent handler.
     */
    public static class HintEvent {
        private String text;

        public HintEvent(String s) {
            text = s;
        }
    }

    public static class SearchStateEvent {
        public boolean active = false;

        public SearchStateEvent(boolean s) {
            active = s;
        }
    }

    /**
     * A history item restores its stored city code, name and coordinates, sets mChooseCity and
     * finishes without adding history. A suggestion with a chosen city takes its city from
     * mChooseCity. Any other item resolves the city through fallbacks and is cast to
     * ResidentAroundMeBean when it is not a suggestion. The last two cases also save the place to
     * the query history.
     */
    public void onEventMainThread(SelectEvent event) {
        if (event != null) {
            Gson gson = new Gson();
            if (event.item instanceof ResidentHistoryBean) {// a history item was chosen

                ResidentHistoryBean bean = (ResidentHistoryBean) event.item;

                AccountSession.getInstance().setAddress(bean.name);
                AccountSession.getInstance().setCityCode(bean.citycode);
                AccountSession.getInstance().setCity(bean.cityname);
                AccountSession.getInstance().setLongitude(bean.x);
                AccountSession.getInstance().setLatitude(bean.y);
                ShenbianUrls.syncCookies();
                QEventBus.getEventBus().post(new EventMessages.RefreshEvent());
                Constants.mChooseCity = new CityBean(
                        bean.citycode, bean.cityname);
                // Sticky, so subscribers that register later still receive the hide request.
                QEventBus.getEventBus().postSticky(new EventMessages.HideEvent());
                PushHelper.recordEvent(PushHelper.StatEvent.Around_Shenbian_His_Roam_Click);
                this.finish();
            } else {// a suggestion or nearby item was chosen
                String cityname = "", citycode = "";
                if (Constants.mChooseCity != null
                        && (event.item instanceof ResidentSuggessBean)) {// a city was chosen
                    ResidentSuggessBean bean = (ResidentSuggessBean) event.item;
                    AccountSession.getInstance().setAddress(bean.name);
                    AccountSession.getInstance().setCityCode(
                            Constants.mChooseCity.getId());
                    AccountSession.getInstance().setCity(
                            Constants.mChooseCity.getName());
                    AccountSession.getInstance().setLongitude(bean.x);
                    AccountSession.getInstance().setLatitude(bean.y);
                    ShenbianUrls.syncCookies();
                    QEventBus.getEventBus().post(new EventMessages.RefreshEvent());
                    QEventBus.getEventBus().postSticky(new EventMessages.HideEvent());
                    String result = gson.toJson(new ResidentHistoryBean(
                            bean.name, bean.x, bean.y, bean.address,Constants.mChooseCity.getId(),
                            Constants.mChooseCity.getName()));
                    ResidenceQueryHIstoryMgr.AddQuery(this, result);
                    PushHelper.recordEvent(PushHelper.StatEvent.Around_Shenbian_Roam_Click);
                    this.finish();
                    return;

                } else {
                    // City name fallback order: chosen city, then account city, then cached
                    // history location; it stays empty when none is available.
                    if (Constants.mChooseCity != null) {
                        cityname = Constants.mChooseCity.getName();
                    } else if (!TextUtils.isEmpty(AccountSession.getInstance().getCity())) {

                        cityname = AccountSession.getInstance().getCity();
                    } else {
                        if (LocationHIstoryMgr.getHistoryLocationCache() == null) {

                        } else {
                            cityname = LocationHIstoryMgr.getHistoryLocationCache().getCity();
                        }

                    }
                    // The city code follows the same order, ending with the adcode of the cached
                    // location.
                    if (Constants.mChooseCity != null) {
                        citycode = Constants.mChooseCity.getId();
                    } else if (!TextUtils.isEmpty(AccountSession.getInstance().getCityCode())) {
                        citycode = AccountSession.getInstance().getCityCode();
                    } else {
                        if (LocationHIstoryMgr.getHistoryLocationCache() == null) {

                        } else {
                            citycode = LocationHIstoryMgr.getHistoryLocationCache().getAdcode();
                        }
                    }
                    String result;
                    if (event.item instanceof ResidentSuggessBean) {
                        ResidentSuggessBean bean = (ResidentSuggessBean) event.item;
                        AccountSession.getInstance().setAddress(bean.name);
                        AccountSession.getInstance().setCityCode(citycode);
                        AccountSession.getInstance().setCity(cityname);
                        AccountSession.getInstance().setLongitude(bean.x);
                        AccountSession.getInstance().setLatitude(bean.y);
                        result = gson.toJson(new ResidentHistoryBean(
                                bean.name, bean.x, bean.y, bean.address, citycode, cityname));

                    } else {
                        ResidentAroundMeBean bean = (ResidentAroundMeBean) event.item;
                        AccountSession.getInstance().setAddress(bean.name);
                        AccountSession.getInstance().setCityCode(citycode);
                        AccountSession.getInstance().setCity(cityname);
                        AccountSession.getInstance().setLongitude(bean.x);
                        AccountSession.getInstance().setLatitude(bean.y);
                        result = gson.toJson(new ResidentHistoryBean(
                                bean.name, bean.x, bean.y, bean.address, citycode, cityname));
                    }
                    ShenbianUrls.syncCookies();
                    QEventBus.getEventBus().post(new EventMessages.RefreshEvent());
                    QEventBus.getEventBus().postSticky(new EventMessages.HideEvent());
                    ResidenceQueryHIstoryMgr.AddQuery(this, result);
                }
                PushHelper.recordEvent(PushHelper.StatEvent.Around_Shenbian_Roam_Click);
                this.finish();
            }
        }

    }

    /**
     * Finishes either way; a non-null name is kept in pendingName first.
     */
    public void onEventMainThread(FinishEvent event) {
        if (event != null) {
            if (event.name == null) {
                this.finish();
            } else {
                pendingName = event.name;
                this.finish();
            }
        }
    }

    /**
     * Replaces the list with the hint view. Only the network string sets netErrorShown; other
     * texts are just displayed.
     */
    public void onEventMainThread(HintEvent event) {
        netHintLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        exceptionView.setText(event.text);
        if (!TextUtils.isEmpty(event.text)) {
            if (event.text.equals(getString(R.string.place_search_net))) {
                netErrorShown = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The indicator line is redrawn each time the screen returns.
        if (tabsIndicator != null)
            tabsIndicator.redrawLine();
    }

    @Override
    public void onBackPressed() {
        // On the main view, back restores the city from when the screen opened and leaves. In
        // search mode it resets the field, header and tabs and re-shows tab tabIndex. When neither
        // button is shown, back does nothing.
        if (backView.isShown()) {
            Constants.mChooseCity = chosenCity;// restore user choice
            this.finish();
        } else if (cancelButton.isShown()) {
            searchEditView.clearFocus();
            searchEditView.setText("");
            searchEditView.setHint(getHintText());
            cancelButton.setVisibility(View.GONE);
            tabsIndicator.setVisibility(View.VISIBLE);
            backView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.place_search_title);
            findViewById(R.id.city_choose).setVisibility(View.VISIBLE);
            QEventBus.getEventBus().post(new SearchEvents.ExitEvent());
            showTab(tabIndex);
        }
    }

    /**
     * Tab that onBackPressed re-shows after leaving search; its default 0 selects the first tab.
     */
    int tabIndex;


}
