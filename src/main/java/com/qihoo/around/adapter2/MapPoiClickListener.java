/*
 * Opens a route from the user's stored position to the POI at a fixed position in the owning
 * PoiListAdapter, reading SessionStore and owner.pois when the tap happens. If the map plugin is
 * known to the plugin manifest handler and the device runs Android 4.0 or later, it fills
 * ShenbianUrls.ROUTE_APP_URL and opens it through SchemeUrlHandler. Otherwise it fills
 * ShenbianUrls.ROUTE_WEB_URL and posts it as a WebViewBridge.ConfigData event on QEventBus.
 */
package com.qihoo.around.adapter2;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.util.DeviceIdUtil;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.launcher.SchemeUrlHandler;
import com.qihoo.around._public.session.SessionStore;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.plugin.manifest.ManiFestUpdateHandler;

import java.net.URLEncoder;

class MapPoiClickListener implements View.OnClickListener {

    final PoiListAdapter owner;

    final int position;

    MapPoiClickListener(PoiListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The plugin counts as installed when the manifest handler returns non-null app info for
        // the map plugin's package.
        boolean installQMapPluginApp = (null != ManiFestUpdateHandler.getInstance().getPluginAppInfo(owner.context,
                "com.qihoo.msearch.qmap"));
        // The native route needs API 14 (ICE_CREAM_SANDWICH) or later; older devices take the web
        // branch even when the plugin is present.
        boolean supportApp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        if (installQMapPluginApp && supportApp) {
            // 跳转至原生地图
            String myLocation = "我的位置";
            String longitude = SessionStore.getInstance().getLongitude();
            String latitude = SessionStore.getInstance().getLatitude();
            String poiName = owner.pois.get(position).getName(); // POI 名称
            String poiX = owner.pois.get(position).getX(); // POI x 坐标
            String poiY = owner.pois.get(position).getY(); // POI y 坐标
            String deviceId = DeviceIdUtil.getDeviceId();
            // Only the two names are URL-encoded. Longitude, latitude, coordinates and device id go
            // into the URL unencoded. If encoding fails, the raw value is kept and the error is
            // only logged.
            try {
                myLocation = URLEncoder.encode(myLocation, "UTF-8");
                poiName = URLEncoder.encode(poiName, "UTF-8");
            } catch (Exception e) {
                Logger.log(e.toString());
            }
            // The arguments fill ROUTE_APP_URL by position: start name, longitude, latitude, POI
            // name, POI x, POI y, then "topoi", a fixed source tag and the device id. Reordering
            // them changes the route.
            String url = String.format(ShenbianUrls.ROUTE_APP_URL, myLocation, longitude, latitude, poiName, poiX, poiY,
                    "topoi", "360around_list", deviceId);
            Logger.log("app_url--------------: " + url);
            if (!TextUtils.isEmpty(url)) {
                SchemeUrlHandler h = new SchemeUrlHandler();
                h.openUrl(owner.context, url, null);
            }
        } else {
            // 跳转至网页地图
            String myLocation = "我的位置" + "$$" + SessionStore.getInstance().getLongitude() + ","
                    + SessionStore.getInstance().getLatitude();
            // The web map takes each endpoint as "name$$x,y" before encoding. For example, a POI
            // named Cafe at x 116.40 and y 39.90 becomes "Cafe$$116.40,39.90", and the start point
            // uses the stored longitude and then latitude in the same way.
            String poiName = owner.pois.get(position).getName() + "$$" + owner.pois.get(position).getX() + ","
                    + owner.pois.get(position).getY();
            try {
                myLocation = URLEncoder.encode(myLocation, "UTF-8");
                poiName = URLEncoder.encode(poiName, "UTF-8");
            } catch (Exception e) {
                Logger.log(e.toString());
            }
            // ROUTE_WEB_URL receives only these two encoded endpoint strings.
            String url = String.format(ShenbianUrls.ROUTE_WEB_URL, myLocation, poiName);
            if (!TextUtils.isEmpty(url)) {
                QEventBus.getEventBus().post(
                        new WebViewBridge.ConfigData(url, false, null,
                                false));
            }
        }
    }
}
