/*
 * Fetches store suggestions for a typed query and appends them to a caller's row list.
 * appendStoreSuggestions builds the request from the query and the session city, then runs it
 * through FinalHttp.getSync. It parses the JSON with Gson into a StoreSuggBean and wraps each
 * entry in a StoreRelativeBean.
 */
package com.qihoo.around.dispatch;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qihoo.around._public.session.AccountSession;
import com.qihoo.around._public.http.FinalHttp;
import com.qihoo.around.bean.gson.StoreSuggBean;
import com.qihoo.around.bean.historyandrelative.BaseItem;
import com.qihoo.around.bean.historyandrelative.StoreRelativeBean;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class StoreSuggestLoader {

    public static List<BaseItem> appendStoreSuggestions(List<BaseItem> items, String query) {
        // An empty or null query returns items unchanged, possibly null; otherwise a null list is
        // replaced by a new one, which is the list returned.
        if (!TextUtils.isEmpty(query)) {
            if (items == null) items = new ArrayList<>();

            List<BaseItem> suggListItems = new ArrayList<>();
            StoreSuggestLoader loader = new StoreSuggestLoader();
            List<BaseItem> storeSugs = loader.fetchStoreSuggestions(query);
            for (int i = 0; i < storeSugs.size(); i++) {
                suggListItems.add(storeSugs.get(i));
            }
            // Suggestions go after any rows already in the list, in parsed order.
            items.addAll(suggListItems);
        }
        return items;
    }

    private List<BaseItem> fetchStoreSuggestions(String query) {
        List<BaseItem> javaItems = null;
        StringBuffer sb = new StringBuffer();
        String city = null;
        sb.append("http://restapi.maps.example/api/simple?resType=json&mobile=1&flag=callback&encode=UTF-8&sid=1014&");
        try {
            // Both values are percent-encoded; UTF-8 is a charset every Java runtime must support,
            // so the empty catch is not reached for that reason.
            query = URLEncoder.encode(query, "UTF-8");
            city = URLEncoder.encode(AccountSession.getInstance().getCity(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // The city is sent twice, as city and cityname; for example, the query "tea shop" encodes
        // to keyword=tea+shop, followed by the encoded city in both parameters.
        final String requestUrl = sb.append("keyword=").append(query).append("&city=").append(city).
                append("&cityname=").append(city).toString();
        if (TextUtils.isEmpty(requestUrl)){
            javaItems = new ArrayList<>();
        }else {
            javaItems = new ArrayList<>();
            // A null response leaves an empty list.
            final Object object = new FinalHttp().getSync(requestUrl);
            if (object != null) {
                String json = object.toString();
                Gson gson = new Gson();
                StoreSuggBean storeSuggBean;
                try {
                    // Any parse failure, or a null result from fromJson, is caught; entries added
                    // before the failure remain in the returned list.
                    storeSuggBean = gson.fromJson(json,
                            new StoreSuggestType().getType());
                    List<StoreSuggBean.ListBean> suggestBeanList = storeSuggBean.getList();
                    if (suggestBeanList != null) {
                        for (StoreSuggBean.ListBean listBean : suggestBeanList) {
                            javaItems.add(new StoreRelativeBean(listBean));
                        }
                    }
                    Logger.debug("storeSuggBean", storeSuggBean.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                javaItems = new ArrayList<>();
            }
        }

        return javaItems;
    }

}
