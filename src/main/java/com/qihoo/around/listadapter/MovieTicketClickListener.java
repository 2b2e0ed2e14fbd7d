/*
 * Ticket-link click handler for one grid cell. It acts only when the session is on sale, has a
 * non-zero price and a non-empty URL, and it then counts a DetailMovieTicket event. Ordinary
 * ticket URLs get the adapter's source parameters appended. URLs from one particular ticket host
 * are instead wrapped in an order URL that carries the user's login cookies, a device id and a
 * signature. Either way the resulting URL is posted on QEventBus inside a ConfigData.
 */
package com.qihoo.around.listadapter;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around.QihooApplication;
import com.qihoo.around._public.util.DeviceIdUtil;
import com.qihoo.around._public.events.WebViewBridge.ConfigData;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around.shop.ShopUtils;
import com.qihoo.around.view.detail.MovieModule;
import com.qihoo.haosou.msearchpublic.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the ticket page for one session by posting a ConfigData.
 */
class MovieTicketClickListener implements View.OnClickListener {

    final MovieGridAdapter adapter;
    final MovieModule.CinemaInfo.ShowInfo.ShowSession movie;

    MovieTicketClickListener(MovieGridAdapter adapter, MovieModule.CinemaInfo.ShowInfo.ShowSession movie) {
        this.adapter = adapter;
        this.movie = movie;
    }

    @Override
    public void onClick(View view) {


        // This is the same rule MovieGridAdapter uses to style a cell as buyable, plus a URL
        // check; any other click is ignored.
        if (movie.isOnSale() && movie.getPrice() != 0 && !TextUtils.isEmpty(movie.getUrl())) {
            PushHelper.onEvent(PushHelper.StatEvent.DetailMovieTicket);
            String url;
            if (!movie.getUrl().contains("m.maoyan.com")) {
                url = ShopUtils.appendSourceParams(movie.getUrl(), adapter.sourceTag, adapter.sourceRef);
                QEventBus.getEventBus().post(new ConfigData(url, false, null, false));
            } else {
                //猫眼电影票链接需附带用户参数
                StringBuffer buffer = new StringBuffer();
                buffer.append("https://orders.example/order/getQtoken?origin=xq&");

                // The Q and T cookie values are copied under the lowercase keys q and t, and the
                // guid cookies and the device wid are added. The same map then feeds both the
                // query string and the signature.
                Map<String, String> parameter = new HashMap<String, String>();
                Map<String, String> cookie = new HashMap<String, String>();
                cookie.putAll(CookieMgr.getQTCookie(QihooApplication.getInstance()));
                if (!TextUtils.isEmpty(cookie.get("Q"))) {
                    parameter.put("q", cookie.get("Q"));
                }
                if (!TextUtils.isEmpty(cookie.get("T"))) {
                    parameter.put("t", cookie.get("T"));
                }
                parameter.putAll(CookieMgr.getGuidCookie(QihooApplication.getInstance()));
                parameter.put("wid", DeviceIdUtil.getWid(QihooApplication.getInstance()));

                // Each of guid, q, t and wid is always written as a key, with an empty value when
                // missing. With no guid, Q or T cookie, the query starts guid=&q=&t=&wid=.
                buffer.append("guid=");
                if (!TextUtils.isEmpty(parameter.get("guid"))) {
                    buffer.append(parameter.get("guid"));
                }

                buffer.append("&q=");
                if (!TextUtils.isEmpty(parameter.get("q"))) {
                    buffer.append(parameter.get("q"));
                }

                buffer.append("&t=");
                if (!TextUtils.isEmpty(parameter.get("t"))) {
                    buffer.append(parameter.get("t"));
                }

                buffer.append("&wid=");
                if (!TextUtils.isEmpty(parameter.get("wid"))) {
                    buffer.append(parameter.get("wid"));
                }
                String sn = CookieMgr.getMaoyanSn(parameter);

                buffer.append("&sn=").append(sn);

                // The appended suffix is already percent-encoded, and encoding the whole URL turns
                // its % signs into %25. It therefore ends up as %2526appbanner%253dfalse inside
                // the url parameter.
                url = movie.getUrl() + "%26appbanner%3dfalse";
                try {
                    url = URLEncoder.encode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    LogUtil.log(e.getMessage());
                }
                buffer.append("&pid=60&src=maoyan&url=").append(url);
                QEventBus.getEventBus().post(new ConfigData(buffer.toString(), false, null, false));
            }
        }
    }
}
