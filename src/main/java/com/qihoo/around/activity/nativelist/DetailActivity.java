/*
 * Shows a native detail page for one place, named by the pguid query parameter of the launching
 * URI. onCreate reads the URI, shows a loading footer and fetches the place JSON. onDetailLoaded
 * then parses it, picks a list builder by category for the adapter's promotion controller and, for
 * a logged-in user, asks the server whether the place is a favourite. Favourite add and cancel
 * start when ResetEvent or DismissEvent arrive on the event bus, and their replies come back to
 * this same activity as BooleanEvents for the adapter. A failed fetch or unparseable JSON hands
 * over to the web detail page and finishes.
 */
package com.qihoo.around.activity.nativelist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.util.DeviceIdUtil;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around.adapter.PosterAdapter;
import com.qihoo.around.poilist.builder.DetailPoiListBuilder;
import com.qihoo.around.poilist.builder.ExtendedPoiListBuilder;
import com.qihoo.around.poilist.builder.PoiListBuilder;
import com.qihoo.around.poilist.builder.SubPoiListBuilder;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.dispatch.ShareManager;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.view.WaitingPageForList;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class DetailActivity extends Activity implements View.OnClickListener {

    public static String nameKey = "name";
    /**
     * Query parameter copied from the launch URI into params, which is later attached to the
     * parsed Poi.
     */
    public static String nmKey = "nm";

    /**
     * Place id from the pguid query parameter; it stays null when the intent has no data URI, and
     * then nothing is loaded. It is used in every detail, share and favourite URL built here.
     */
    String guid;
    private ListView listView;
    /**
     * The footer currently attached, kept so it can be removed later; once set it is always the
     * loading page.
     */
    private View footerView;
    WaitingPageForList loadingPage;

    PosterAdapter adapter;

    private ImageLoader imageLoader;
    private RelativeLayout shareLayout;
    private RelativeLayout cancelLayout;
    private RelativeLayout backLayout;
    private TextView titleView;

    String shareUrl;

    private Intent intent;

    private ShareManager shareHelper;

    /**
     * Extra fields for the Poi, filled only through putParam and cleared on each parse so an
     * earlier nm value is not carried over.
     */
    private HashMap<String, String> params = new HashMap<String, String>();

    /**
     * toast提示浮层
     */
    private Toast toast;
    /**
     * Kept so onDestroy can cancel the detail fetch; favourite requests are not stored here.
     */
    private StringRequest stringRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        listView = (ListView) findViewById(R.id.detail_list);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setVisibility(View.GONE);
        backLayout = (RelativeLayout) findViewById(R.id.backlayout);
        cancelLayout = (RelativeLayout) findViewById(R.id.cancellayout);
        shareLayout = (RelativeLayout) findViewById(R.id.sharelayout);
        // One waiting page serves as both the loading and the error footer, and its retry reloads
        // the same guid.
        loadingPage = new WaitingPageForList(this);
        loadingPage.setOnClickCallbck(new WaitingPageForList.WaitingPageListener() {
            @Override
            public void onRetry() {
                loadDetail(guid);
            }
        });
        backLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        cancelLayout.setVisibility(View.VISIBLE);
        shareLayout.setOnClickListener(this);
        shareLayout.setVisibility(View.VISIBLE);
        imageLoader = HttpManager.getInstance().getImageLoader();
        adapter = new PosterAdapter(this);
        // Must run before the guid check below, because it is what sets guid.
        parseIntent();
        if (guid != null) {
            showLoading();
            loadDetail(guid);
        }
        listView.setAdapter(adapter);
        // Registers the onEventMainThread handlers below; onDestroy unregisters them.
        QEventBus.getEventBus().register(this);
    }

    /**
     * Removes any current footer before adding the loading page, so repeated showLoading or
     * showError calls leave a single footer instead of stacking copies.
     */
    public void refreshFooter() {
        if (listView.getFooterViewsCount() > 0){
            listView.removeFooterView(footerView);
        }
        footerView = loadingPage;
        listView.addFooterView(loadingPage);
    }

    public void showLoading(){
        refreshFooter();
        loadingPage.showLoading();
    }

    public void showError(){
        refreshFooter();
        loadingPage.showError();
    }

    public void removeFooter(){
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * 解析参数
     */
    public void parseIntent() {

        intent = getIntent();
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            // If the URI has no pguid, guid stays null and onCreate skips loading.
            guid = uri.getQueryParameter("pguid");
            params.clear();
            String nmValue = uri.getQueryParameter(nmKey);
            // An absent or empty nm is dropped by putParam, which leaves params empty.
            putParam(nmKey, nmValue);
        }

    }

    /**
     * 添加固定字段
     */
    public void putParam(String key, String value) {
        // Both key and value must be non-empty; a null or empty value leaves any earlier entry for
        // that key untouched.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    final void loadDetail(String guid) {
        String url = ShenbianUrls.getPguidApiUrl(guid);
        // The detail API URL gets the stat parameters tagged poi_detail before the request is
        // queued.
        url = PushHelper.appendStatParams(this, url, "poi_detail", "");
        stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body is parsed before the empty check, so an empty body still passes
                        // through onDetailLoaded; the footer then switches to the error view with
                        // its retry, while any non-empty body removes the footer.
                        onDetailLoaded(response);
                        if (TextUtils.isEmpty(response)) {
                            showError();
                        } else {
                            removeFooter();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure posts the web detail URL for this guid and closes this
                // activity.
                QEventBus.getEventBus().post(new WebViewBridge.ConfigData(ShenbianUrls.getDetailUrl(DetailActivity.this.guid), false, null, false));
                finish();
            }
        });
        HttpManager.getInstance().addToRequestQueue(stringRequest);
    }

    public void onDetailLoaded(final String response) {
        Gson gson = new Gson();
        DefaultListBean.Poi poi = null;
        try {
            // The anonymous TypeToken subclass gives Gson the full type of the nested Poi class; a
            // null result returns early and leaves the page as it is.
            poi = gson.fromJson(response, new TypeToken<DefaultListBean.Poi>() {
            }.getType());
            if (poi == null) {
                return;
            }
        } catch (final Exception e) {
            // 解析失败时切换到H5详情页
            QEventBus.getEventBus().post(new WebViewBridge.ConfigData(ShenbianUrls.getDetailUrl(guid), false, null, false));
            finish();
            return;
        }
        // Only a non-empty params map is passed to the Poi.
        if (!params.isEmpty()) {
            poi.setParamMap(params);
        }
        // the share button's title (the share does nothing while it is empty)
        shareUrl = poi.getName();
        String category = poi.getCategory();
        // A missing category is treated as empty, which getCategoryView maps to the extended
        // builder.
        if (category == null) {
            category = "";
        }
        PoiListBuilder builder = getCategoryView(category);
        //处理UI上的展示
        builder.setPoi(poi);
        // The builder is added to the controller before the category is set on it.
        adapter.getPromotionController().addBuilder(builder);
        adapter.getPromotionController().setCategory(category);
        // The favourite check runs only for a logged-in user; otherwise no BooleanEvent is posted
        // from this path.
        if (GlobalState.isLoggedIn()) {
            requestData();
        }
    }

    /**
     * Maps a category to a builder: spot gives DetailPoiListBuilder, cinema gives
     * SubPoiListBuilder, and empty or any other value, such as food, gives ExtendedPoiListBuilder.
     */
    public PoiListBuilder getCategoryView(String category) {
        if (TextUtils.isEmpty(category)) {
            return new ExtendedPoiListBuilder();
        } else if (category.equals("spot")) {
            return new DetailPoiListBuilder();
        } else if (category.equals("cinema")) {
            return new SubPoiListBuilder();
        } else {
            return new ExtendedPoiListBuilder();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backlayout:
                // Back goes through onBackPressed, while the cancel button below finishes
                // directly.
                onBackPressed();
                break;
            case R.id.cancellayout:
                finish();
                break;
            case R.id.sharelayout:
                if (!TextUtils.isEmpty(shareUrl)) {
                    // The share image is decoded from a bundled drawable on each tap; the link
                    // shared is the onebox detail URL for guid.
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_url_share);
                    getShareHelper().share(shareUrl, getResources().getString(R.string.share_content_text), getShareUrl(), "", bmp, null);
                }
                break;
        }
    }

    public ShareManager getShareHelper() {
        // Created on first use with the application context and reused after that.
        if (shareHelper == null) {
            shareHelper = new ShareManager(QihooApplication.getInstance());
        }
        return shareHelper;
    }

    public String getShareUrl() {
        return ShenbianUrls.getOneboxDetailUrl(guid);
    }

    /**
     * 取消收藏事件
     */
    public void onEventMainThread(EventMessages.DismissEvent event) {
        // Posts the cancel for this guid; on failure the error listener posts true, restoring the
        // collected state.
        addRequest(Request.Method.POST, ShenbianUrls.getFavoritesCancelUrl(2, guid, null), detailSuccessListener(), favorErrorListener(true, "取消失败"));
    }

    /**
     * 添加收藏事件
     */

    public void onEventMainThread(EventMessages.ResetEvent event) {
        // Posts the add for this guid with an sn taken from CookieMgr; on failure the error
        // listener posts false.
        addRequest(Request.Method.POST, ShenbianUrls.getFavoritesAddUrl(2, guid, CookieMgr.getAddFavorSn(this, guid, 2, null), null), favorSuccessListener(), favorErrorListener(false, "收藏失败"));
    }

    /**
     * 收藏状态: the check, add and cancel replies set the state the favourite rows read.
     */
    public void onEventMainThread(EventMessages.BooleanEvent event) {
        adapter.setShowPosters(event.flag);
    }

    /**
     * 请求检测是否已收藏
     */

    public void requestData() {
        // No error listener is given, so a failed check posts no BooleanEvent.
        addRequest(Request.Method.POST, ShenbianUrls.getFavoritesCheckUrl(2, guid, null), requestSuccessListener(), null);
    }


    /**
     * 收藏事件返回
     */

    public Response.Listener<String> favorSuccessListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Any non-empty body counts as success; its content is not inspected.
                if (!TextUtils.isEmpty(response)) {

                    QEventBus.getEventBus().post(new EventMessages.BooleanEvent(true));
                    showToast("收藏成功");
                } else {

                    QEventBus.getEventBus().post(new EventMessages.BooleanEvent(false));
                    showToast("收藏失败");
                }
            }
        };
    }

    /**
     * 取消收藏事件返回
     */

    public Response.Listener<String> detailSuccessListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {

                    // Removes any cache entry stored under the check URL for this guid.
                    HttpManager.getInstance().getRequestQueue().getCache().remove(ShenbianUrls.getFavoritesCheckUrl(2, guid, null));
                    QEventBus.getEventBus().post(new EventMessages.BooleanEvent(false));
                    showToast("取消收藏");
                } else {

                    QEventBus.getEventBus().post(new EventMessages.BooleanEvent(true));
                    showToast("取消失败");
                }
            }
        };
    }

    /**
     * 请求检查成功
     */

    public Response.Listener<String> requestSuccessListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // A non-empty reply means collected; an empty one means not collected.
                if (!TextUtils.isEmpty(response)) {
                    QEventBus.getEventBus().post(new EventMessages.BooleanEvent(true));
                } else {
                    QEventBus.getEventBus().post(new EventMessages.BooleanEvent(false));
                }
            }
        };
    }

    /**
     * 返回错误
     */

    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        };
    }

    /**
     * collected is the state posted on failure: true after a failed cancel, false after a failed
     * add.
     */
    private Response.ErrorListener favorErrorListener(final boolean collected, final String text) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                QEventBus.getEventBus().post(new EventMessages.BooleanEvent(collected));
                showToast(text);
            }
        };
    }


    /**
     * 请求添加
     */
    public void addRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // getParams returns null, so the POST carries no form fields; headers are rebuilt from the
        // activity's getHeaders each time Volley asks for them.
        StringRequest postRequest = new StringRequest(method, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return null;
            }

            @Override
            public Map<String, String> getHeaders() {
                return DetailActivity.this.getHeaders();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };
        HttpManager.getInstance().addToRequestQueue(postRequest);
    }


    /**
     * Headers
     */
    public Map<String, String> getHeaders() {
        // The qt headers go in first and the common ones after, so a key both produce keeps the
        // common value.
        Map<String, String> headers = new HashMap<String, String>();
        addQtHeaders(headers);
        addCommonHeaders(headers);
        return headers;
    }

    /**
     * 添加通用头
     */

    public void addCommonHeaders(Map<String, String> headers) {
        headers.putAll(CookieMgr.getGuidCookie(QihooApplication.getInstance()));
        headers.put("wid", DeviceIdUtil.getWid(QihooApplication.getInstance()));
    }

    /**
     * 添加qt相关的头信息。
     */
    public void addQtHeaders(Map<String, String> headers) {
        final Map<String, String> qtMap = new HashMap<String, String>();
        qtMap.putAll(CookieMgr.getQTCookie(QihooApplication.getInstance()));
        // Q and T are read from the cookie map, URL-decoded and sent under lower-case names; an
        // absent or empty value is left out.
        String q = qtMap.get("Q");
        String t = qtMap.get("T");
        try {
            if (!TextUtils.isEmpty(q)) {
                headers.put("q", URLDecoder.decode(q, "UTF-8"));
            }
            if (!TextUtils.isEmpty(t)) {
                headers.put("t", URLDecoder.decode(t, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * toast提示
     */
    public void showToast(String text) {
        TextView mResultView = new TextView(this);
        mResultView.setText(text);
        mResultView.setGravity(Gravity.CENTER_HORIZONTAL);
        mResultView.setBackgroundResource(R.drawable.toast_background_shape);
        mResultView.setTextColor(Color.WHITE);
        // Cancels the previous toast so a new reply replaces its message instead of queuing behind
        // it.
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(this);
        toast.setView(mResultView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the detail fetch is cancelled here; unregistering stops the bus handlers.
        if (stringRequest != null) {
            stringRequest.cancel();
        }
        QEventBus.getEventBus().unregister(this);
    }

}
