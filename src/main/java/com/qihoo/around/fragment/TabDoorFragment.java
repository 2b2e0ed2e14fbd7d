/*
 * Door-service tab. A header grid and a category grid show the DoorBean held by the application
 * object. Per-category order tokens are fetched from a remote endpoint and kept in the
 * application's TokenBean map, keyed by numeric category id. When the view is created, the grids
 * are bound and a worker thread queues one token request per header id, and each reply adds a
 * single entry through parseToken. A TabSelectedEvent rebinds the grids and sends one combined
 * request for all category and header ids. It first seeds a fresh TokenBean with their keys, so
 * that parseTokenList knows which ids to read back. Login data, when present, is sent with every
 * request.
 */
package com.qihoo.around.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around.TabSelectedEvent;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.util.DeviceIdUtil;
import com.qihoo.around.bean.TokenBean;
import com.qihoo.around.bean.gson.DoorBean;
import com.qihoo.around.view.LocationSearchTitleBar;
import com.qihoo.around.view.NoScrollGridView;
import com.qihoo360.accounts.QihooAccount;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TabDoorFragment extends BaseFragment {

    private View rootView = null;

    private NoScrollGridView doorGridView = null;
    private NoScrollGridView doorHeaderGridView = null;
    private com.qihoo.around.adapter.DoorHeaderAdapter headerAdapter = null;
    private com.qihoo.around.adapter.DoorAdapter doorAdapter = null;
    private String token = null;
    private RelativeLayout searchButtonLayout = null;

    /**
     * 顶部标题
     */
    private LocationSearchTitleBar titleBar;


    HashMap<String, String> tokenMap;
    /**
     * Assigned both on the worker thread started by startTokenThread and on the main thread by
     * bindDoorData and requestQtokens, each time from QihooApplication.getDoorBean().
     */
    DoorBean doorBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout and adapters must exist before bindDoorData, which only hands data to
        // adapters that are non-null.
        initLayout(inflater);
        bindDoorData();
        tokenMap = new HashMap<>();
        // Header tokens are requested in the background as soon as the view is created, without
        // waiting for a tab selection.
        startTokenThread();
        // Sticky registration lets a TabSelectedEvent that was posted earlier still trigger
        // onEventMainThread.
        QEventBus.getEventBus().registerSticky(this);
        return rootView;
    }

    private void startTokenThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread only reads the DoorBean and queues requests; replies come back
                // through the Volley listeners set up in requestTokens.
                doorBean = QihooApplication.getInstance().getDoorBean();
                if (doorBean != null) {
                    List<DoorBean.DoorType> headerList = doorBean.getDoor_header();
                    if (null != headerList && headerList.size() > 0) {
                        for (int i = 0; i < headerList.size(); i++) {
                            // Each header id must be a numeric string, because Integer.valueOf
                            // throws NumberFormatException otherwise.
                            requestTokens(Integer.valueOf(headerList.get(i).getId()));
                        }
                    }
                }
            }
        }).start();


    }

    public String extractHost(String url) {
        String host = "";
        try {
            URL u = new URL(url);
            host = u.getHost();
        } catch (MalformedURLException e) {

        }
        return host;
    }

    /**
     * Percent-encodes value as UTF-8. On the encoding exception it falls back to the raw value,
     * and an empty string stays empty.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }


    /**
     * 针对单个分类获取token
     */
    private void requestTokens(final int id) {
        String q = "";
        String t = "";
        // When nobody is logged in, q and t are sent as empty values.
        if (GlobalState.isLoggedIn()) {
            QihooAccount account = GlobalState.getAccount();
            q = account.c;
            t = account.d;
        }
        // For id 12 with no login this gives guid=&pid=12&q=&t=&wid= followed by the device wid.
        // The result of buildSign is appended straight after it, with no separator added here.
        String param = String.format("guid=&pid=%s&q=%s&t=%s&wid=%s", String.valueOf(id), encodeParam(q), encodeParam(t), DeviceIdUtil.getWid(getActivity()));
        String url = "http://shenbian.haosou.com/order/getQtokens?" + param + DeviceIdUtil.buildSign(param);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseToken(response, id);
            }
        }, new Response.ErrorListener() {
            // Failures are dropped, so that id simply gets no token from this request.
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        HttpManager.getInstance().addToRequestQueue(request);
    }


    /**
     * Reads the data object from the reply and stores the string found under the id's own key into
     * the application's TokenBean. An empty or missing value leaves the map unchanged.
     */
    final void parseToken(String response, int id) {
        if (!TextUtils.isEmpty(response)) {
            TokenBean tokenBean = new TokenBean();
            try {
                JSONObject json = new JSONObject(response);
                tokenBean.setErrno(json.optString("errno"));
                tokenBean.setErrmsg(json.optString("errmsg"));
                // If the reply has no data object, jsondata is null and the next call throws; the
                // catch below swallows it and nothing is stored.
                JSONObject jsondata = json.optJSONObject("data");
                String itemid = jsondata.optString(String.valueOf(id));
                if (!TextUtils.isEmpty(itemid)) {
                    QihooApplication.getInstance().getTokenBean().getDataList().put(id, itemid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void initLayout(LayoutInflater inflater) {
        // Inflated without a parent, so the layout's root LayoutParams are not resolved against a
        // container.
        rootView = inflater.inflate(R.layout.fragment_door, null);
        doorGridView = (NoScrollGridView) rootView.findViewById(R.id.door_gridview);
        doorHeaderGridView = (NoScrollGridView) rootView.findViewById(R.id.door_gridview_header);
        titleBar = (LocationSearchTitleBar) rootView.findViewById(R.id.homepage_titlebar);
        searchButtonLayout = (RelativeLayout) titleBar.findViewById(R.id.location_search_button);
        // The title bar's search button is hidden on this tab.
        searchButtonLayout.setVisibility(View.GONE);

        headerAdapter = new com.qihoo.around.adapter.DoorHeaderAdapter(getActivity());
        doorAdapter = new com.qihoo.around.adapter.DoorAdapter(getActivity());
        doorHeaderGridView.setAdapter(headerAdapter);
        doorGridView.setAdapter(doorAdapter);
        //注册点击事件
        doorHeaderGridView.setOnItemClickListener(doorClickListener);
        doorGridView.setOnItemClickListener(doorClickListener);
    }


    private void bindDoorData() {

        // Reloads the current DoorBean from the application each time, so a later TabSelectedEvent
        // picks up updated data.
        doorBean = QihooApplication.getInstance().getDoorBean();
        if (doorBean != null) {
            List<DoorBean.DoorType> headerList = doorBean.getDoor_header();
            if (null != headerList && headerList.size() > 0) {
            }
        }
        // Both adapters receive the bean even when it is null; the guard only covers calls made
        // before initLayout has created them.
        if (headerAdapter != null && doorAdapter != null) {
            headerAdapter.setData(doorBean);
            doorAdapter.setData(doorBean);
        }
    }

    private AdapterView.OnItemClickListener doorClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };


    /**
     * Any non-null TabSelectedEvent rebinds the grids and refreshes every token in one request.
     */
    public void onEventMainThread(TabSelectedEvent onTabSelectedEvent) {
        if (onTabSelectedEvent != null) {
            bindDoorData();
            requestQtokens();
        }
    }

    /**
     * 针对所有分类获取token
     */
    private void requestQtokens() {
        String q = "";
        String t = "";
        if (GlobalState.isLoggedIn()) {
            QihooAccount account = GlobalState.getAccount();
            q = account.c;
            t = account.d;
        }
        // Grows into a comma-separated id list. It stays null if no usable id is found, and then
        // no request is sent.
        String idstring = null;
        TokenBean itemBean;
        doorBean = QihooApplication.getInstance().getDoorBean();
        if (doorBean != null) {
            itemBean = new TokenBean();
            List<DoorBean.DoorType> dataList = doorBean.getDoor_cates();
            if (null != dataList && dataList.size() > 0) {
                // The seeded TokenBean maps each id to an empty string; parseTokenList later fills
                // exactly these keys.
                itemBean = new TokenBean();
                for (int i = 0; i < dataList.size(); i++) {
                    if (TextUtils.isEmpty(idstring)) {
                        // Id "0" is skipped in both lists. For example, category ids 0, 3 and 5
                        // with header id 7 give idstring 3,5,7 and the seeded keys 3, 5 and 7.
                        if (!dataList.get(i).getId().equals("0")) {
                            itemBean.getDataList().put(Integer.valueOf(dataList.get(i).getId()), "");
                            idstring = dataList.get(i).getId();
                        }
                    } else {
                        if (!dataList.get(i).getId().equals("0")) {
                            itemBean.getDataList().put(Integer.valueOf(dataList.get(i).getId()), "");
                            idstring += "," + dataList.get(i).getId();
                        }
                    }
                }
                QihooApplication.getInstance().setTokenBean(itemBean);
            }
            // Header ids go into the same bean. When door_cates is null or empty, the TokenBean
            // created right after the null check receives them instead.
            List<DoorBean.DoorType> headerList = doorBean.getDoor_header();
            if (null != headerList && headerList.size() > 0) {
                for (int i = 0; i < headerList.size(); i++) {
                    if (TextUtils.isEmpty(idstring)) {
                        if (!headerList.get(i).getId().equals("0")) {
                            itemBean.getDataList().put(Integer.valueOf(headerList.get(i).getId()), "");
                            idstring = headerList.get(i).getId();
                        }
                    } else {
                        // A header id already seen among the categories keeps a single map key but
                        // appears twice in idstring.
                        if (!headerList.get(i).getId().equals("0")) {
                            itemBean.getDataList().put(Integer.valueOf(headerList.get(i).getId()), "");
                            idstring += "," + headerList.get(i).getId();
                        }
                    }
                }
                // Installed before the request goes out, so parseTokenList can walk its keys when
                // the reply arrives.
                QihooApplication.getInstance().setTokenBean(itemBean);
            }
        }
        if (!TextUtils.isEmpty(idstring)) {
            // pid carries the whole list, for example 3,5,7, rather than a single id.
            String param = String.format("guid=&pid=%s&q=%s&t=%s&wid=%s", idstring, encodeParam(q), encodeParam(t), DeviceIdUtil.getWid(getActivity()));
            String url = "http://shenbian.haosou.com/order/getQtokens?" + param + DeviceIdUtil.buildSign(param);
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseTokenList(response);
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
            HttpManager.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Builds a fresh TokenBean that holds, for each id seeded in the current application bean, the
     * string found under that id in the reply's data object, or an empty string when it is absent.
     * It then swaps that bean in, and ids that were not seeded are ignored.
     */
    final void parseTokenList(String response) {
        if (!TextUtils.isEmpty(response)) {
            TokenBean tokenBean = new TokenBean();
            try {
                JSONObject json = new JSONObject(response);
                tokenBean.setErrno(json.optString("errno"));
                tokenBean.setErrmsg(json.optString("errmsg"));
                JSONObject jsondata = json.optJSONObject("data");

                TokenBean currentBean = QihooApplication.getInstance().getTokenBean();
                Iterator<Map.Entry<Integer, String>> iterator = currentBean.getDataList().entrySet().iterator();
                if (currentBean.getDataList().size() > 0) {
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, String> entry = iterator.next();
                        tokenBean.getDataList().put(entry.getKey(), jsondata.optString(String.valueOf(entry.getKey())));
                    }
                }
                // Replacing the bean also discards any entries parseToken added for ids outside
                // the seeded set.
                QihooApplication.getInstance().setTokenBean(tokenBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering pairs with registerSticky in onCreateView.
        QEventBus.getEventBus().unregister(this);
        super.onDestroyView();
    }
}
