package com.qihoo.around.adapter;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.session.AccountSession;
import com.qihoo.around.bean.gson.Position;
import com.qihoo.around._public.events.WebViewBridge.ConfigData;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.bean.LifeServiceBean;
import com.qihoo.around.config.Constants;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.util.MobileSafeHelper;
import com.qihoo.haosou.msearchpublic.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the destination url for a tapped service entry from its handler, the current city and the
 * shop id, then asks for it to be opened.
 */
class LifeContentClickListener implements View.OnClickListener {
    final LifeContentAdapter adapter;
    final LifeServiceBean.LifeService.LifeContent content;

    LifeContentClickListener(LifeContentAdapter adapter, LifeServiceBean.LifeService.LifeContent content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        String destUrl = content.getDest_url();
        String name = content.getType();
        int shopID = Integer.valueOf(content.getId());
        String handler = content.getHandler();
        String city = "";
        if(!TextUtils.isEmpty(handler)) {
            if(handler.equals("charge")) {
                // The charge handler opens the charge flow directly. It never builds or opens a
                // url and records no count.
                MobileSafeHelper.getInstance(adapter.context).checkAndLaunch();
                return;
            } else if(handler.equals("city")) {
                try {
                    city = URLEncoder.encode(AccountSession.getInstance().getCity(), "UTF-8");
                } catch(UnsupportedEncodingException e2) {
                    LogUtil.debug(e2.toString());
                }
                if(!TextUtils.isEmpty(destUrl)) {
                    destUrl = PushHelper.appendQuery(destUrl, "city=" + city);
                }
            } else if(handler.equals("city_name")) {
                try {
                    city = AccountSession.getInstance().getCity();
                    // The city_name handler appends "市" when the name lacks it, so "北京" becomes
                    // "北京市" before encoding.
                    if(!TextUtils.isEmpty(city) && !city.contains("市")) {
                        city = city + "市";
                    }
                    city = URLEncoder.encode(city, "UTF-8");
                } catch(UnsupportedEncodingException e3) {
                    LogUtil.debug(e3.toString());
                }
                if(!TextUtils.isEmpty(destUrl)) {
                    destUrl = PushHelper.appendQuery(destUrl, "city_name=" + city);
                }
            } else if(handler.equals("didi")) {
                long nowTime = System.currentTimeMillis();
                String lng = Position.GetInstace().getLongitude();
                String lat = Position.GetInstace().getLatitude();
                try {
                    city = URLEncoder.encode(Position.GetInstace().getCity(), "UTF-8");
                } catch(UnsupportedEncodingException e4) {
                    LogUtil.debug(e4.toString());
                }
                // The didi handler opens nothing without a url. Its parameters are joined with a
                // bare "&", so destUrl must already contain a query string.
                if(TextUtils.isEmpty(destUrl)) {
                    return;
                }
                destUrl = new StringBuffer(destUrl).append("&fromlat=").
                        append(lat).append("&fromlng=").
                        append(lng).append("&d=").
                        append(nowTime).append("&city=").
                        append(city).toString();
            }
        }
        // Used when no city map is loaded or the current city is not in it. Lookup keys drop "市",
        // so "北京市" is looked up as "北京".
        String cityCode = "110000";
        if(Constants.cityMap != null) {
            String key = AccountSession.getInstance().getCity().replace("市", "");
            if(Constants.cityMap.containsKey(key)) {
                cityCode = Constants.cityMap.get(key);
            }
        }
        // Only non-zero shop ids get the city code appended and the url wrapped into a shop url.
        if(shopID != 0) {
            String citycode_params = "&citycode=" + cityCode;
            if(!TextUtils.isEmpty(citycode_params)) {
                destUrl = PushHelper.appendQuery(destUrl, citycode_params);
            }
            destUrl = ShenbianUrls.getOrderUrl(shopID, destUrl);
        }
        // Nothing opens and nothing is counted when no url results, for example with no handler
        // and an empty dest url.
        if(!TextUtils.isEmpty(destUrl)) {
            LogUtil.debug("QToken destUrl:" + destUrl);
            QEventBus.getEventBus().post(new ConfigData(destUrl, true, name, false));
            if(!TextUtils.isEmpty(content.getCount_name())) {
                PushHelper.recordEventName(content.getCount_name());
            }
        }
    }
}
