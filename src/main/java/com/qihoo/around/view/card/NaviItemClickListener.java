/*
 * Click handler for one navigation entry: it builds the card-navi category URL on baseUrl, adds
 * location parameters for "didi" entries, and passes the result through getOrderUrl when the entry
 * id is non-zero. It then posts the URL to QEventBus with the entry's name as title and records
 * the entry's count_name statistic.
 */
package com.qihoo.around.view.card;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.session.SessionStore;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class NaviItemClickListener implements View.OnClickListener {

    final CardNaviLayout.NaviAdapter naviAdapter;
    final int position;
    final String baseUrl;

    NaviItemClickListener(CardNaviLayout.NaviAdapter adapter, int position, String baseUrl) {
        this.naviAdapter = adapter;
        this.position = position;
        this.baseUrl = baseUrl;
    }

    @Override
    public void onClick(View v) {
        int productID = Integer.valueOf(naviAdapter.navis.get(position).getId());
        String url = new StringBuffer(baseUrl).append(ShenbianUrls.getCategoryUrl("cardNavi")).toString();
        Logger.info("CardNaviLayout  setProviderData desturl :" + url);
        String handler = naviAdapter.navis.get(position).getHandler();
        // "didi" entries get the current position, a timestamp and the city appended
        if (!TextUtils.isEmpty(handler) && handler.equals("didi")) {
            long d = System.currentTimeMillis();
            String fromLongitude = SessionStore.getInstance().getLongitude();
            String fromLatitude = SessionStore.getInstance().getLatitude();
            String city = "";
            // The city is URL-encoded as UTF-8; if encoding fails, the city parameter is sent
            // empty.
            try {
                city = URLEncoder.encode(SessionStore.getInstance().getCity(), "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                Logger.debug(ex.toString());
            }

            if (TextUtils.isEmpty(url)) {
                return;
            }

            // Example: with latitude 39.9, longitude 116.3, d=1234 and city X, the URL gains
            // &fromlat=39.9&fromlng=116.3&d=1234&city=X, with the coordinates taken as
            // SessionStore last stored them.
            url = new StringBuffer(url).append("&fromlat=").append(fromLatitude).append("&fromlng=")
                    .append(fromLongitude).append("&d=").append(d).append("&city=").append(city).toString();
        }
        // A non-zero product id replaces the URL with getOrderUrl's result built from it, while id
        // 0 keeps the URL as built.
        if (productID != 0) {
            url = ShenbianUrls.getOrderUrl(productID, url);
        }
        if (!TextUtils.isEmpty(url)) {
            Logger.debug("QToken destUrl:" + url);
            String title = naviAdapter.navis.get(position).getName();
            // Unlike the other card listeners, this posts with the second flag true and the entry
            // name as title.
            QEventBus.getEventBus().post(
                    new WebViewBridge.ConfigData(url, true, title, false));
            // The statistic is recorded only after the post and only when count_name is non-empty.
            if (!TextUtils.isEmpty(naviAdapter.navis.get(position).getCount_name())) {
                PushHelper.recordEventName(naviAdapter.navis.get(position).getCount_name());
            }
        }
    }
}
