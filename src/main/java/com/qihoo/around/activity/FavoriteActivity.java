/*
 * Shows the user's saved favorites in one list that switches between a coupon tab and a POI tab,
 * and lets the user check items and send a delete request for them. loadFavorites posts a list
 * request whose response and error are handled by listener objects that are given this activity.
 * The favorites are held in two lists: splitFavorites fills them, and getSelectedIds,
 * clearChecked, hasCheckedItems and removeCheckedItems read or change them. updateList shows
 * whichever list showCoupons selects, in the edit state passed in. Every request goes through
 * sendRequest, and a waiting footer is added to or removed from the list around loading.
 */
package com.qihoo.around.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.util.DeviceIdUtil;
import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.adapter.FavoriteAdapter;
import com.qihoo.around.bean.FavoriteBean;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.view.WaitingPageForList;
import com.qihoo.around.view.indicator.DoubleTabsIndicator;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FavoriteActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    /**
     * The footer currently attached to the list, kept so that removeFooter takes off exactly that
     * view; it is null until showWaitingFooter first runs.
     */
    private View footerView;
    private WaitingPageForList waitingPage;
    TextView emptyText;
    private ImageView emptyImage;
    private FavoriteAdapter favoriteAdapter;
    private View emptyView;
    private DoubleTabsIndicator tabsIndicator;//顶部tab切换
    private LinearLayout deleteLayout;
    /**
     * Toggled by the edit button in onClick and passed to updateList when checked items are
     * removed; setEditMode itself does not change it.
     */
    boolean editing = false;
    /**
     * Selects which list updateList shows: true for coupons (tab 0), false for POIs (tab 1). It
     * starts on coupons, which matches the empty text set in initListAndEmpty.
     */
    boolean showCoupons = true;
    /**
     * Filled by splitFavorites and read by the checked-item helpers, which skip null entries.
     */
    private List<FavoriteBean.Favorite> couponFavorites = new ArrayList<FavoriteBean.Favorite>();
    private List<FavoriteBean.Favorite> poiFavorites = new ArrayList<FavoriteBean.Favorite>();
    private TextView titleView;
    private RelativeLayout backLayout;
    private TextView editView;
    private RelativeLayout editLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        waitingPage = new WaitingPageForList(this);
        initViews();
        loadFavorites();
    }

    public void showWaitingFooter() {
        // The count check means the first call, while footerView is still null, removes nothing;
        // later calls take the old footer off before adding it again, so the waiting page is never
        // attached twice.
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
        footerView = waitingPage;
        listView.addFooterView(waitingPage);
    }

    public void showLoadingFooter() {
        showWaitingFooter();
        waitingPage.showLoading();
    }

    public void removeFooter() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
    }

    public void showEmptyList() {
        removeFooter();
        // Takes away the loading footer, then gives the list the empty view to show when its
        // adapter has no rows.
        listView.setEmptyView(emptyView);
    }

    public void initViews() {
        initTopBar();
        initTabs();
        initListAndEmpty();
        initDeleteLayout();
    }

    public void initTopBar(){
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.my_favirote));
        backLayout = (RelativeLayout) findViewById(R.id.backlayout);
        backLayout.setOnClickListener(this);
        editLayout = (RelativeLayout) findViewById(R.id.editlayout);
        editLayout.setOnClickListener(this);
        editLayout.setVisibility(View.VISIBLE);
        editView = (TextView) findViewById(R.id.edit);
    }

    public void initTabs() {
        tabsIndicator = (DoubleTabsIndicator) findViewById(R.id.favorite_tabs);
        tabsIndicator.setOnTabClickListener(new FavoriteTabListener(this));
        tabsIndicator.setTabText(1, getString(R.string.favorite_tab_poi));
        // Tab 0 is the coupon tab and tab 1 the POI tab, which matches showCoupons starting as
        // true.
        tabsIndicator.setTabText(0, getString(R.string.favorite_tab_coupon));
    }

    public void initListAndEmpty() {
        listView = (ListView) findViewById(R.id.favorite_listview);
        // A footer is added and removed around setAdapter because the list wraps its adapter for
        // footers only if a footer is present when setAdapter runs; without this step, later
        // addFooterView calls can fail on older Android versions.
        showWaitingFooter();
        favoriteAdapter = new FavoriteAdapter(this);
        listView.setAdapter(favoriteAdapter);
        removeFooter();
        // The same empty view serves both tabs, and its text is set here to the coupon message.
        emptyView = findViewById(R.id.coupon_empty);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyText.setText(R.string.coupon_favorite_empty);
        emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
        emptyImage.setImageResource(R.drawable.favorite_empty);
    }

    public void initDeleteLayout() {
        deleteLayout = (LinearLayout) findViewById(R.id.my_favorite_delete_layout);
        deleteLayout.setOnClickListener(this);
    }

    public void setEditMode(boolean editMode){
        if (editMode) {
            editView.setText(getString(R.string.favorite_cancel_edit));
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            // Leaving edit mode unchecks every item in both lists, so the next edit session starts
            // with nothing selected.
            clearChecked();
            editView.setText(getString(R.string.favorite_edit));
            deleteLayout.setVisibility(View.GONE);
        }
        // updateList runs only when the adapter exists, and it shows the current tab again in the
        // new mode.
        if(favoriteAdapter!=null){
            favoriteAdapter.setEditMode(editMode);
            updateList(showCoupons, editMode);
        }
    }

    public void setShowCoupons(boolean show){
        showCoupons = show;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_favorite_delete_layout:
                // A tap on delete with nothing checked does nothing, so an empty id string is
                // never sent from here.
                if(hasCheckedItems()){
                    deleteSelected();
                }
                break;
            case R.id.backlayout:
                finish();
                break;
            case R.id.editlayout:
                // editing is flipped here and then applied, so repeated taps alternate between
                // edit mode and normal mode.
                editing = !editing;
                setEditMode(editing);
                break;
            default:
                break;
        }
    }

    public void loadFavorites() {
        showLoadingFooter();
        // The loading footer is shown before the request goes out; the listener classes receive
        // this activity so they can act on the result.
        sendRequest(Request.Method.POST, getListUrl(), createListSuccessListener(), createListErrorListener());
    }

    public String getListUrl() {
        return ShenbianUrls.getFavoritesListUrl(0, 0, 0, 0);
    }

    public Response.Listener<String> createListSuccessListener() {
        return new FavoriteListResponseListener(this);
    }

    public Response.ErrorListener createListErrorListener() {
        return new FavoriteErrorListener(this);
    }

    public void deleteSelected() {
        sendRequest(Request.Method.POST, buildDeleteUrl(), createDeleteSuccessListener(), createDeleteErrorListener());
    }

    public String buildDeleteUrl() {
        return ShenbianUrls.getFavoritesDeleteUrl(getSelectedIds());
    }

    /**
     * Joins the checked items with commas, coupons before POIs, each written as id-pguid-type with
     * -couponId added when there is one. For example, a coupon (12, abc, 2, c9) and a POI (5, p1,
     * 1, no coupon id) give "12-abc-2-c9,5-p1-1". Returns an empty string when nothing is checked.
     */
    public String getSelectedIds() {

        StringBuffer selected = new StringBuffer();
        for(FavoriteBean.Favorite coupon : couponFavorites) {
            if(coupon!=null && coupon.isChecked()){
                // A comma is added only after something has been appended, so the result has no
                // leading or trailing comma.
                if(!TextUtils.isEmpty(selected.toString())){
                    selected.append(",");
                }
                appendFavoriteId(selected, coupon.getId(), coupon.getPguid(), coupon.getType(), coupon.getCoupon_id());
            }
        }
        for(FavoriteBean.Favorite coupon : poiFavorites){
            if(coupon!=null && coupon.isChecked()){
                if(!TextUtils.isEmpty(selected.toString())){
                    selected.append(",");
                }
                appendFavoriteId(selected, coupon.getId(), coupon.getPguid(), coupon.getType(), coupon.getCoupon_id());
            }
        }
        return selected.toString();
    }

    public void appendFavoriteId(StringBuffer selected, String id, String pguid, int type, String couponId){
        // A null buffer gets nothing appended; a null id or pguid is written by StringBuffer as
        // the text "null".
        if(selected!=null){
            selected.append(id);
            selected.append("-").append(pguid);
            selected.append("-").append(type);
            if(!TextUtils.isEmpty(couponId)){
                selected.append("-").append(couponId);
            }
        }
    }

    public Response.Listener<String> createDeleteSuccessListener() {
        return new FavoriteResponseListener(this);
    }

    public Response.ErrorListener createDeleteErrorListener() {
        return new CancelFavoriteErrorListener(this);
    }

    /**
     * An empty or missing list clears the adapter and stops there. Otherwise the adapter gets the
     * chosen list and the edit flag and is set on the list again so its rows are rebuilt. Call
     * this only after initListAndEmpty has created the adapter.
     */
    public void updateList(boolean showCoupons, boolean isEditting) {
        List<FavoriteBean.Favorite> favorites;
        if(showCoupons) {
            favorites = couponFavorites;
        } else {
            favorites = poiFavorites;
        }
        if(favorites ==null || favorites.isEmpty()){
            if(favoriteAdapter !=null){
                favoriteAdapter.clearFavorites();
            }
            return;
        }
        favoriteAdapter.setFavorites(favorites);
        favoriteAdapter.setEditMode(isEditting);
        listView.setAdapter(favoriteAdapter);
    }

    public void sendRequest(int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        StringRequest modifyRequest = new FavoriteStringRequest(this, method, url, responseListener, errorListener);
        // With Volley's DefaultRetryPolicy these values mean a 15 000 ms timeout and zero retries,
        // so each request is a single attempt and the 1.0 backoff has no effect.
        modifyRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0f));
        HttpManager.getInstance().addToRequestQueue(modifyRequest);
    }

    /**
     * The Q and T cookies are URL-decoded as UTF-8 and stored under lowercase "q" and "t"; for
     * example, "a%3Db" becomes "a=b" and '+' becomes a space. Empty or missing cookies are left
     * out. The guid cookies are added after them and "wid" last, so when two keys clash the later
     * value wins.
     */
    public Map<String, String> buildCookieParams() {
        Map<String, String> cookiesParams = new HashMap<String, String>();
        HashMap<String, String> cookies = new HashMap<String, String>();
        cookies.putAll(CookieMgr.getQTCookie(QihooApplication.getInstance()));
        String q = cookies.get("Q");
        String t = cookies.get("T");
        try {
            if(!TextUtils.isEmpty(q)){
                cookiesParams.put("q", URLDecoder.decode(q,"UTF-8"));
            }
            if(!TextUtils.isEmpty(t)){
                cookiesParams.put("t", URLDecoder.decode(t,"UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            Logger.error(e.getMessage());
        }
        cookiesParams.putAll(CookieMgr.getGuidCookie(QihooApplication.getInstance()));
        cookiesParams.put("wid", DeviceIdUtil.getDeviceId(QihooApplication.getInstance()));
        return cookiesParams;
    }

    public void clearChecked() {
        for(FavoriteBean.Favorite coupon : couponFavorites) {
            if(coupon!=null){
                coupon.setChecked(false);
            }
        }
        for(FavoriteBean.Favorite coupon : poiFavorites){
            if(coupon!=null){
                coupon.setChecked(false);
            }
        }
    }

    /**
     * Returns at the first checked item it finds, looking at coupons before POIs; null entries
     * count as unchecked.
     */
    public boolean hasCheckedItems() {
        for(FavoriteBean.Favorite coupon : couponFavorites){
            if(coupon!=null && coupon.isChecked()){
                return true;
            }
        }
        for(FavoriteBean.Favorite coupon : poiFavorites){
            if(coupon!=null && coupon.isChecked()){
                return true;
            }
        }
        return false;
    }

    /**
     * Both lists are rebuilt from scratch. Null entries and items that are neither POI nor coupon
     * are dropped. An item matching both types (a saved coupon also names its place) goes to the
     * coupon list, as FavoriteAdapter shows it as a coupon row.
     */
    public void splitFavorites(List<FavoriteBean.Favorite> favorites) {
        poiFavorites.clear();
        couponFavorites.clear();
        for(FavoriteBean.Favorite favorite : favorites){
            if(favorite==null){
                continue;
            }
            if(favorite.isCouponType()){
                couponFavorites.add(favorite);
            } else if(favorite.isPoiType()){
                poiFavorites.add(favorite);
            }
        }
    }

    /**
     * Removes checked items from both lists through iterators, which allow removal during the
     * loop, then redraws the current tab with the current editing flag.
     */
    public void removeCheckedItems() {
        if(!couponFavorites.isEmpty()) {
            Iterator<FavoriteBean.Favorite> iterator = couponFavorites.iterator();
            while(iterator!=null && iterator.hasNext()) {
                FavoriteBean.Favorite bean = iterator.next();
                if(bean.isChecked()){
                    iterator.remove();
                }
            }
        }
        if(!poiFavorites.isEmpty()){
            Iterator<FavoriteBean.Favorite> iterator = poiFavorites.iterator();
            while(iterator!=null && iterator.hasNext()) {
                FavoriteBean.Favorite bean = iterator.next();
                if(bean.isChecked()){
                    iterator.remove();
                }
            }
        }
        updateList(showCoupons,editing);
    }

    public void showToast(String message){
        ToastUtils.showToast(this, message);
    }
}
