package com.qihoo.around.config;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.session.AccountSession;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.util.AssetJsonStore;
import com.qihoo.around._public.util.DeviceIdUtil;
import com.qihoo.around._public.util.Md5Utils;
import com.qihoo.around.bean.gson.Position;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The URLs the app asks for. Three kinds:
 * - JSON data on the app's own server (AppConfig.shenbianHost): lists, detail, banners, cards,
 *   favourites, orders. Every list URL carries keyword, batch (the page), the filter bar's
 *   "&field=value" string, and a location (cityname, mso_x = longitude, mso_y = latitude), then
 *   the common parameters (PushHelper.appendCommonParams);
 * - H5 pages on the map site (MAP_HOST: onebox detail, "#search/list/", routes), shown by the
 *   in-app browser;
 * - app links (scheme 360around, host com.qihoo.around.&lt;screen&gt;: detail, list, lifelist,
 *   businesslist, movielist, ...) that EventRouter hands to AppUtil.startIntentUrl, and the
 *   navigation plugin's openapp:// link.
 */
public class ShenbianUrls {

    /** The map site (H5 detail, lists and routes). */
    public static final String MAP_HOST = "http://m.map.haosou.com";
    /** The map rest API (reverse geocode, area search). */
    public static final String REST_API = "http://restapi.map.haosou.com/api/simple?";
    /** The stat server that PushHelper reports to. */
    private static final String STAT_URL = "http://update.example/shenbian/update.ini?";

    private static final String API = AppConfig.shenbianHost + "/api";

    /** Promotion lists (PromotionListActivity): prefix + filter + "&batch=N" or "&page=N". */
    public static final String GROUPON_LIST_URL = API + "/promotion?type=groupon";
    public static final String FEATURE_LIST_URL = API + "/promotion?type=feature";
    public static final String CREDIT_LIST_URL = API + "/promotion?type=credit";
    public static final String ACTIVITY_LIST_URL = API + "/promotion?type=activity";
    public static final String SHOW_LIST_URL = API + "/promotion?type=show";

    /**
     * The app's list screens for places near a POI (opened from its detail card), filled by
     * formatEncodedUrl(template, keyword, cityCode, latitude, longitude).
     */
    private static final String NEARBY_PARAMS = "keyword=%1$s&cityname=%2$s&mso_y=%3$s&mso_x=%4$s&section=detail_around&tag=%1$s";
    public static final String LIFE_LIST_URL = "360around://com.qihoo.around.lifelist?" + NEARBY_PARAMS;
    public static final String HOTEL_LIST_URL = "360around://com.qihoo.around.list?cate=hotel&" + NEARBY_PARAMS;
    public static final String BUSINESS_LIST_URL = "360around://com.qihoo.around.businesslist?" + NEARBY_PARAMS;
    public static final String MOVIE_LIST_URL = "360around://com.qihoo.around.movielist?" + NEARBY_PARAMS;
    public static final String SPOT_LIST_URL = "360around://com.qihoo.around.list?cate=spot&" + NEARBY_PARAMS;
    public static final String CATERING_LIST_URL = "360around://com.qihoo.around.list?cate=catering&" + NEARBY_PARAMS;

    /** Life-service places: String.format(encoded keyword, page) + location params. */
    public static final String LIFE_LIST_URL_FORMAT = API + "/search?cate=life&keyword=%s&batch=%s";

    /** Films showing in a city: String.format(encoded city name); JSON {data:[{id, ...}]} (HotMovieBean). */
    public static final String HOT_MOVIE_URL = API + "/movie/hot?cityname=%s";

    /** Cinemas near a place: String.format(cinema keyword, city, page) + location params. */
    public static final String ONEBOX_SEARCH_URL = API + "/search?cate=movie&keyword=%s&cityname=%s&batch=%s";
    /** The user's latest order time: String.format(Q cookie, T cookie); answers {"data": millis}. */
    public static final String ORDER_SEARCH_URL = AppConfig.shenbianHost + "/order/lastTime?q=%s&t=%s";
    /**
     * Navigation in the map plugin (qmap NavigationActivity reads scn/sclon/sclat and
     * ecn/eclon/eclat): start name, start lon, start lat, end name, end lon, end lat, action,
     * source, device id.
     */
    public static final String ROUTE_APP_URL = "openapp://com.qihoo.msearch.qmap/navigate?scn=%s&sclon=%s&sclat=%s&ecn=%s&eclon=%s&eclat=%s&action=%s&src=%s&mid=%s";
    /** The map site's route page: start "name$$x,y", end "name$$x,y" (both encoded). */
    public static final String ROUTE_WEB_URL = MAP_HOST + "/?src=360around#route/index/start=%s&end=%s";

    private static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * The place in use: the one AccountSession holds (LocationHandler.saveLocation puts each fix
     * there, PlaceSearchActivity the picked place: x as longitude, y as latitude, its city and city
     * code), with the city chosen in the place search (Constants.mChooseCity) before its
     * city; else the current fix through Position, "" while there is none (Position's getters
     * would wait up to 16 s for a fix).
     */
    private static String lat() {
        return orFix(AccountSession.getInstance().getLatitude(),
                Position.IsLocationValid() ? Position.GetInstace().getLatitude() : "");
    }

    private static String lng() {
        return orFix(AccountSession.getInstance().getLongitude(),
                Position.IsLocationValid() ? Position.GetInstace().getLongitude() : "");
    }

    private static String city() {
        if (Constants.mChooseCity != null && !TextUtils.isEmpty(Constants.mChooseCity.getName())) {
            return Constants.mChooseCity.getName();
        }
        return orFix(AccountSession.getInstance().getCity(),
                Position.IsLocationValid() ? Position.GetInstace().getCity() : "");
    }

    private static String cityCode() {
        if (Constants.mChooseCity != null && !TextUtils.isEmpty(Constants.mChooseCity.getId())) {
            return Constants.mChooseCity.getId();
        }
        return orFix(AccountSession.getInstance().getCityCode(),
                Position.IsLocationValid() ? nonNull(Position.GetInstace().getCityCode()) : "");
    }

    private static String orFix(String session, String fix) {
        return TextUtils.isEmpty(session) ? fix : session;
    }

    public static String appendCommonParams(Context context, String url) {
        return PushHelper.appendCommonParams(context, url);
    }

    private static String common(String url) {
        return PushHelper.appendCommonParams(GlobalState.getContext(), url);
    }

    /** "&cityname=..&mso_x=..&mso_y=.." for a given place; city must already be encoded. */
    public static String getLocationParams(String city, String x, String y) {
        return "&cityname=" + nonNull(city) + "&mso_x=" + nonNull(x) + "&mso_y=" + nonNull(y);
    }

    /** The same for the place in use (the picked place and chosen city, else the fix). */
    public static String getDefaultLocationParams() {
        return getLocationParams(encode(city()), lng(), lat());
    }

    /** Query of the reverse geocode of the fix that saveLocation has just put in the session: "x=lng&y=lat". */
    public static String getPoiQuery() {
        return "x=" + lng() + "&y=" + lat();
    }

    private static String listUrl(String path, String keyword, String page, String filter, String location) {
        return common(API + path + "?keyword=" + encode(keyword) + "&batch=" + nonNull(page)
                + nonNull(filter) + location);
    }

    /** Category list around the current location (BaseListActivity without a location URI). */
    public static String getRestaurantSearchUrl(String keyword, String page, String filter) {
        return listUrl("/search", keyword, page, filter, getDefaultLocationParams());
    }

    /** Keyword search around the current location. */
    public static String buildSearchUrl(String keyword, String page, String filter) {
        return listUrl("/search", keyword, page, filter, getDefaultLocationParams());
    }

    /** Search around a given place (city name not encoded yet). */
    public static String buildSearchUrl(String keyword, String page, String filter, String city, String x, String y) {
        return listUrl("/search", keyword, page, filter, getLocationParams(encode(city), x, y));
    }

    public static String buildSearchUrlWithLocation(String keyword, String page, String filter, String city, String x, String y) {
        return buildSearchUrl(keyword, page, filter, city, x, y);
    }

    /** Business districts around the current location. */
    public static String buildBusinessUrl(String keyword, String page) {
        return listUrl("/business", keyword, page, null, getDefaultLocationParams());
    }

    /** Business districts around a given place (city name not encoded yet). */
    public static String buildBusinessUrlWithLocation(String keyword, String page, String city, String x, String y) {
        return listUrl("/business", keyword, page, null, getLocationParams(encode(city), x, y));
    }

    public static String getCurrentLocationParams() {
        return getDefaultLocationParams();
    }

    public static String buildPromotionUrl(String prefix, String filter, String suffix) {
        return common(prefix + nonNull(filter) + nonNull(suffix) + getDefaultLocationParams());
    }

    public static String buildPromotionUrlWithLocation(String prefix, String filter, String suffix, String city, String x, String y) {
        return common(prefix + nonNull(filter) + nonNull(suffix) + getLocationParams(encode(city), x, y));
    }

    public static String getTakeoutListUrl(String page, String filter) {
        return listUrl("/takeout", "外卖", page, filter, getDefaultLocationParams());
    }

    public static String getTakeoutUrl(String page, String filter, String city, String x, String y) {
        return listUrl("/takeout", "外卖", page, filter, getLocationParams(encode(city), x, y));
    }

    /** The native detail screen (nativelist.DetailActivity reads pguid). */
    public static String getPoiDetailUrl(String pguid) {
        return "360around://com.qihoo.around.detail?pguid=" + encode(pguid);
    }

    /** JSON of one POI (DefaultListBean.Poi). */
    public static String getPguidApiUrl(String pguid) {
        return common(API + "/detail?pguid=" + encode(pguid));
    }

    /** The H5 detail page, used when the native detail cannot load. */
    public static String getDetailUrl(String pguid) {
        return MAP_HOST + "/onebox/?type=detail&pguid=" + encode(pguid) + "&src=360around";
    }

    /** The H5 detail page that a share links to. */
    public static String getOneboxDetailUrl(String pguid) {
        return MAP_HOST + "/onebox/?type=detail&pguid=" + encode(pguid) + "&src=share";
    }

    public static String formatPguid(String pguid) {
        return pguid == null ? "" : pguid.trim();
    }

    public static String getMovieDetailUrl(String movieId) {
        return MAP_HOST + "/onebox/?type=movie&id=" + encode(movieId) + "&src=360around";
    }

    public static String getBusLineUrl(String lineId) {
        return MAP_HOST + "/?src=360around#busline/detail/id=" + encode(lineId);
    }

    public static String getBusMarketUrl(String pguid) {
        return MAP_HOST + "/onebox/?type=subway&pguid=" + encode(pguid) + "&src=360around";
    }

    /** The map page of a place: its id and name, plus the two place values the caller has. */
    public static String getMapSearchUrl(String pguid, String name, String value1, String value2) {
        return MAP_HOST + "/?src=360around#detail/map/pguid=" + encode(pguid) + "&keyword=" + encode(name)
                + "&p1=" + encode(value1) + "&p2=" + encode(value2);
    }

    /**
     * Fills a nearby-list template with the encoded keyword, city name (looked up from the city
     * code in Constants.cityMap; the city in use when the code is unknown), latitude and
     * longitude.
     */
    public static String formatEncodedUrl(String template, String keyword, String cityCode, String latitude, String longitude) {
        String cityName = null;
        if (!TextUtils.isEmpty(cityCode)) {
            synchronized (Constants.cityMap) {
                for (java.util.Map.Entry<String, String> e : Constants.cityMap.entrySet()) {
                    if (cityCode.equals(e.getValue())) {
                        cityName = e.getKey();
                        break;
                    }
                }
            }
        }
        if (cityName == null) {
            cityName = city();
        }
        return String.format(template, encode(keyword), encode(cityName), encode(latitude), encode(longitude));
    }

    /** Parameters that tell a category page which entry opened it (appended to its dest_url). */
    public static String getCategoryUrl(String id) {
        return "&from_id=" + encode(id) + "&src=360around";
    }

    public static String getSortIdParams(String id) {
        return "&sort_id=" + encode(id) + "&src=360around";
    }

    /**
     * An order page of a partner product: the server adds the user's order token and redirects
     * to url (the page is opened with the user's Q/T cookies).
     */
    public static String getOrderUrl(int productId, String url) {
        return common(AppConfig.shenbianHost + "/order/getQtoken?pid=" + productId + "&url=" + encode(url));
    }

    /** The queue-number order page of a restaurant. */
    public static String getOrderDetailUrl(String orderId, String pguid, String latitude, String longitude) {
        return common(AppConfig.shenbianHost + "/order/detail?id=" + encode(orderId) + "&pguid=" + encode(pguid)
                + "&lat=" + encode(latitude) + "&lng=" + encode(longitude));
    }

    /** Areas (districts) of a city, for the place search. */
    public static String getCityApiUrl(String cityCode) {
        return REST_API + "sid=1005&mobile=1&type=area&citycode=" + encode(cityCode);
    }

    public static String getIndexBannerUrl() {
        return common(API + "/banner?type=index");
    }

    public static String getShangmenBannerUrl() {
        return common(API + "/banner?type=shangmen");
    }

    /** The home cards, around the current location; t makes each request distinct. */
    public static String getTimedBaseUrl() {
        return common(API + "/cards?t=" + System.currentTimeMillis() + getDefaultLocationParams());
    }

    /** Favourites of the logged-in user (identified by the Q/T cookies sent with the request). */
    public static String getFavoritesListUrl(int type, int start, int count, int state) {
        return common(API + "/favorite/list?type=" + type + "&start=" + start + "&count=" + count + "&state=" + state);
    }

    public static String getFavoritesAddUrl(int type, String pguid, String sn, String couponId) {
        return common(API + "/favorite/add?type=" + type + "&pguid=" + encode(pguid) + "&sn=" + encode(sn)
                + "&coupon_id=" + encode(couponId));
    }

    public static String getFavoritesCancelUrl(int type, String pguid, String couponId) {
        return common(API + "/favorite/cancel?type=" + type + "&pguid=" + encode(pguid) + "&coupon_id=" + encode(couponId));
    }

    public static String getFavoritesCheckUrl(int type, String pguid, String couponId) {
        return common(API + "/favorite/check?type=" + type + "&pguid=" + encode(pguid) + "&coupon_id=" + encode(couponId));
    }

    /** ids: "id-pguid-type[-couponId]" items joined with commas (FavoriteActivity.getSelectedIds). */
    public static String getFavoritesDeleteUrl(String ids) {
        return common(API + "/favorite/delete?ids=" + encode(ids));
    }

    /** {page the system opens after an uninstall, count url reported at the same time}. */
    public static String[] getUninstallUrls(Context context) {
        String query = PushHelper.buildBaseQuery();
        return new String[]{
                MAP_HOST + "/app/uninstall.html?" + query,
                STAT_URL + query + "&type=uninstall"};
    }

    /** Reports an install or an open: args = {type, version code saved at install or ""}. */
    public static void reportOpenCount(String[] args) {
        String url = STAT_URL + PushHelper.buildBaseQuery() + "&type=" + encode(args[0])
                + "&first_version=" + encode(args[1]);
        HttpManager.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET, url, null, null));
    }

    /** Gives the map site's pages the place in use as cookies (cityname, citycode, mso_x, mso_y). */
    public static void syncCookies() {
        try {
            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptCookie(true);
            String[] domains = {".haosou.com", ".so.com"};
            for (String domain : domains) {
                String url = "http://m.map" + domain;
                cm.setCookie(url, "cityname=" + encode(city()) + "; domain=" + domain + "; path=/");
                cm.setCookie(url, "citycode=" + encode(cityCode()) + "; domain=" + domain + "; path=/");
                cm.setCookie(url, "mso_x=" + lng() + "; domain=" + domain + "; path=/");
                cm.setCookie(url, "mso_y=" + lat() + "; domain=" + domain + "; path=/");
            }
            cm.flush();
        } catch (Throwable ignored) {
            // no WebView on this device
        }
    }

    /** Fills Constants.cityMap (city name without "市" -> city code) from the asset citys.json. */
    public static void startBackgroundTask() {
        final Context context = GlobalState.getContext();
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = new AssetJsonStore(context).readAsset("citys.json");
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject city = array.optJSONObject(i);
                        if (city == null) {
                            continue;
                        }
                        String name = city.optString("name").replace("市", "");
                        String id = city.optString("id");
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
                            Constants.cityMap.put(name, id);
                        }
                    }
                } catch (Exception ignored) {
                    // the map stays empty and the callers keep their default city code
                }
            }
        }, "cityMap").start();
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /** Total memory of the device in MB. */
    public static double getTotalMemoryMb() {
        Context context = GlobalState.getContext();
        if (context == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem / (1024.0 * 1024.0);
    }

    public static String getDeviceId() {
        return DeviceIdUtil.getDeviceId();
    }

    /** The device token that the shake server checks: md5 of the device id and the sign salt. */
    public static String getEncryptedDeviceToken() {
        return Md5Utils.md5(getDeviceId() + AppConfig.SIGN_SALT);
    }
}
