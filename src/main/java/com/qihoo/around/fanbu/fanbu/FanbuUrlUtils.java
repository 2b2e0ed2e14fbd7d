/*
 * Builds the request URLs for the rebate feature. Server API calls go through
 * getBaseUrlWithCommonParams, which adds the app version, the protocol filter, a tk signature and
 * the sqid, wid, time and rand parameters; each caller then appends its own query arguments.
 * Static web pages only get the filter string from getProtocolParamString. The filter is a bitmask
 * summed from the ProtocolFilter constants that are switched on, and sqid comes from the logged-in
 * user info or else the account object. The static tks map, locked on itself, remembers the last
 * tk so that a repeated signature is logged.
 */
package com.qihoo.around.fanbu.fanbu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.util.DeviceIdUtil;
import com.qihoo.around.fanbu.utils.SharePreferenceHelper;
import com.qihoo.haosou.encrypt.UrlEncrypter;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FanbuUrlUtils {

    /**
     * Every API path is appended to this host; the web page builders below use their own
     * hard-coded hosts instead.
     */
    private static final String BASE_HOST_URL = "http://rebate-service.example";

    /**
     * Holds at most one entry, the most recent tk mapped to the full URL it belonged to; every
     * access synchronizes on the map itself.
     */
    static HashMap<String, String> tks = new HashMap<String, String>();

    public static String getLotteryActiveOnline(Context context) {
        return getBaseUrlWithCommonParams(context, "/api/fanbu/activeOnline");
    }

    public static String getHowToPlayUrl(Context context) {
        String https4FanbuTest = "http://pages-host.example/static/html/fanbu/howto.html?";
        // Static pages take no signed parameters, only "filter=N" after the trailing "?", so with
        // all filters on this yields "...howto.html?filter=15".
        return https4FanbuTest + getProtocolParamString();
    }

    public static String getLotteryUrl(Context context) {
        String https4FanbuTest = "http://pages-host.example/static/html/fanbu/lottery.html?";

        return https4FanbuTest + getProtocolParamString();
    }

    public static String getPrettyUrl() {
        String fanbuPrettyUrl = "http://pages-host.example/static/html/fanbu/reward.html?";
        return fanbuPrettyUrl + getProtocolParamString();
    }

    public static String getMyGrouponUrl() {
        String https4FanbuTest = "http://geo-portal.example/orders/?";
        // The fragment has to follow the query, so filter goes before "#scene=..."; the part after
        // "#" is not sent to the server in the HTTP request.
        https4FanbuTest = https4FanbuTest + getProtocolParamString() + "#scene=order_center_meituan";
        return https4FanbuTest;
    }

    public static String getFanbuTaskUrl(Context context) {
        String https4FanbuTask = "http://pages-host.example/static/html/fanbu/fanbutask.html?";
        return https4FanbuTask + getProtocolParamString();
    }

    public static String getMeituanGrouponUrl(Context context) {
        // Coordinates are read as stored strings, and a missing one falls back to the literal
        // "0.0f", so an unset position becomes "0.0f,0.0f".
        String latitude = SharePreferenceHelper.getString("latitude", "0.0f");
        String longitude = SharePreferenceHelper.getString("longitude", "0.0f");
        String position = latitude + "," + longitude;
        try {
            // Encoding turns the comma into %2C so the pair stays one value inside the fragment;
            // if UTF-8 were unsupported the raw "lat,lon" would be kept.
            position = URLEncoder.encode(position, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String meituangrouponUrl = "http://geo-portal.example/?";

        // Only the filter and src lie in the query; everything after "#" is a client-side route,
        // with mp carrying the encoded position last.
        meituangrouponUrl += getProtocolParamString() + "&src=fanbu#search/list/keyword=%E7%BE%8E%E9%A3%9F&sort=distance&order=asc&filter=groupon_meituan&groupid=6&style=fanbu&mp=" + position;
        return meituangrouponUrl;
    }

    public static String getProtocolUrl(Context context) {
        String fanbuProtocolUrl = "http://pages-host.example/mhtml/fanbu/rules.html?";
        return fanbuProtocolUrl + getProtocolParamString();
    }


    @SuppressLint("DefaultLocale")
    public static String getRobList(Context context, int type, long time, int load) {
        // %d accepts the long time as well as the ints; the leading "&" is needed because the base
        // URL already has a query, e.g. type 1, time 1500, load 0 gives
        // "&type=1&time=1500&load=0".
        String params = String.format("&type=%d&time=%d&load=%d", type, time, load);
        // Arguments appended by callers come after the signed URL, so they are not part of the
        // string tk was computed from.
        String robListUrl = getBaseUrlWithCommonParams(context, "/api/fanbu/robList");
        return robListUrl + params;
    }

    public static String getCashQualifyUrl(Context context) {
        return getBaseUrlWithCommonParams(context, "/api/fanbu/cashQualify");
    }

    public static String getCashCommitUrl(Context context) {
        return getBaseUrlWithCommonParams(context, "/api/fanbu/cashCommit");
    }

    public static String getCashRecordUrl(Context context) {
        return getBaseUrlWithCommonParams(context, "/api/fanbu/cashRecord");
    }

    public static String getCashBindUrl(Context context) {
        return getBaseUrlWithCommonParams(context, "/api/fanbu/cashBind");
    }


    public static String getShopListUrl(Context context) {
        String shopListUrl = getBaseUrlWithCommonParams(context, "/api/fanbu/getData");
        return shopListUrl + "&types=nearbyDr";
    }

    public static String getSelfUserInfoUrl(Context context) {

        String getSelfUserInfoUrl = getBaseUrlWithCommonParams(context, "/api/fanbu/getData");


        return getSelfUserInfoUrl + "&types=profile";
    }


    public static String getDelQCodeUrl(Context context) {
        return getBaseUrlWithCommonParams(context, "/api/fanbu/delQrcode");

    }

    public static String getPayRcodeUrl(Context context) {
        String payUrl = getBaseUrlWithCommonParams(context, "/api/fanbu/QRcode");
        // Both the payment code request and its state query add _r=1 after the common parameters.
        return payUrl + "&_r=1";

    }

    public static String getPayRcodeStatusUrl(Context context) {
        String payUrl = getBaseUrlWithCommonParams(context, "/api/fanbu/orderState");
        return payUrl + "&_r=1";
    }

    public static String getRewardUrl(Context context, String from) {
        // A null or empty source still sends the argument, as an empty "from=".
        String rewardUrl = "&type=reward&from=" + (TextUtils.isEmpty(from) ? "" : from);
        String baseUrl = getBaseUrlWithCommonParams(context, "/api/fanbu/action");
        baseUrl += rewardUrl;
        return baseUrl;
    }

    public static String getShowVerifyCodeUrl(Context context) {
        String locTempString = "";
        String baseUrl = getBaseUrlWithCommonParams(context, "/api/fanbu/needCaptcha");
        locTempString += baseUrl;
        return locTempString;
    }

    public static String getDeleteAlbumUrl(Context context, String img_id) {
        String locTempString;
        // img_id, like the qid arguments further down, is concatenated without URL encoding, so it
        // must already be query-safe.
        String params = "&action=del&img_id=" + img_id;
        String baseUrl = getBaseUrlWithCommonParams(context, "/api/fanbu/photoAlbum");
        locTempString = baseUrl + params;
        return locTempString;
    }

    public static String getUpdateUserAvatarUrl(Context context) {
        String params = "&type=avatar";
        String baseUrl = getBaseUrlWithCommonParams(context, "/api/fanbu/updateUserInfo");
        return baseUrl + params;
    }

    public static String getUpdateUserNameUrl(Context context) {
        String params = "&type=name";
        String baseUrl = getBaseUrlWithCommonParams(context, "/api/fanbu/updateUserInfo");

        return baseUrl + params;

    }

    public static String getUpdateUserSexUrlrl(Context context) {
        String params = "&type=sex";
        String baseUrl = getBaseUrlWithCommonParams(context, "/api/fanbu/updateUserInfo");
        return baseUrl + params;
    }

    public static String getFanbuFilldataUrl(Context context) {
        String PARAM_FANBU_FILLDATA = "&type=improve";
        String FANBU_URL = getBaseUrlWithCommonParams(context, "/api/fanbu/dealtimes");
        return FANBU_URL + PARAM_FANBU_FILLDATA;
    }

    public static String getBaseRequestAlbumUrl(Context context) {
        String baseUrl = getBaseUrlWithCommonParams(context, "/api/fanbu/getData");
        return baseUrl + "&types=photoAlbum";
    }

    public static String getRequestAlbumUrl(Context context, String taQid) {
        String params = "&types=photoAlbum&qid=" + taQid;
        String baseUrl = getBaseUrlWithCommonParams(context, "/api/fanbu/getData");
        return baseUrl + params;
    }

    public static String getAddAlbumUrl(Context context) {
        String params = "&action=up";

        String baseUrl = getBaseUrlWithCommonParams(context, "/api/fanbu/photoAlbum");

        baseUrl += params;
        return baseUrl;
    }

    public static String getNearByAllUrl(Context context) {
        String locTempString = getBaseUrlWithCommonParams(context, "/api/fanbu/getData");
        return locTempString + "&types=vicinityUser,profile";
    }

    public static String getNearByUserUrl(Context context) {
        String locTempString = getBaseUrlWithCommonParams(context, "/api/fanbu/getData");
        return locTempString + "&types=nearbyUser";
    }

    public static String getNearByUserFromDragUrl(Context context) {
        String locTempString = getBaseUrlWithCommonParams(context, "/api/fanbu/getData");
        return locTempString + "&types=nearbyUser&drag=1";
    }

    public static String getNearByShopUrl(Context context) {
        String locTempString = getBaseUrlWithCommonParams(context, "/api/fanbu/getData");
        return locTempString + "&types=nearbyGroupon";
    }

    public static String getQiangfanbuUrl(Context context, String otherId) {
        String locTempString = "&type=rob" + "&qid=" + otherId;
        locTempString = getBaseUrlWithCommonParams(context, "/api/fanbu/action") + locTempString;

        return locTempString;

    }

    public static String getRefreshUserUrl(Context context, String taId) {
        String params = "&types=userInfo&qid=" + taId;

        String baseUrl = getBaseUrlWithCommonParams(context, "/api/fanbu/getData");

        return baseUrl + params;
    }

    /** The map's own profile (stamina, money), refreshed while the map is shown. */
    public static String getMapUser(Context context) {
        String locTempString = getBaseUrlWithCommonParams(context, "/api/fanbu/getData");
        return locTempString + "&types=profile";
    }

    public static String getShareTimeUrl(Context context) {
        String PARAM_FANBU_FILLDATA = "&type=share";
        String FANBU_URL = getBaseUrlWithCommonParams(context, "/api/fanbu/dealtimes");
        return FANBU_URL + PARAM_FANBU_FILLDATA;
    }

    public static String getCardInfoUrl(Context context) {
        // The path already contains "?filter=1", so getBaseUrlWithCommonParams takes its
        // contains("?") branch and joins the rest with "&".
        String locTempString = getBaseUrlWithCommonParams(context, "/api/fanbu/cardInfo?filter=1");
        return locTempString;
    }

    public static String getBaseUrlWithCommonParams(Context context, String mapiPath) {
        String sqid = getSqid();
        // Turns null into "" so the URL never carries "sqid=null".
        if (TextUtils.isEmpty(sqid))
            sqid = "";

        String url = BASE_HOST_URL + mapiPath;
        // wid is taken with the global application context; the context argument is only handed to
        // UrlEncrypter.
        String wid = DeviceIdUtil.getDeviceId(GlobalState.getContext());
        long epoch = System.currentTimeMillis();
        String time = String.valueOf(epoch);
        Random random = new Random();
        // Millisecond time plus rand in 0..999 make consecutive tk values differ; two calls in the
        // same millisecond that draw the same rand yield identical parameters and hence the same
        // tk.
        int rand = random.nextInt(1000);

        String params = "&sqid=" + sqid + "&wid=" + wid + "&time=" + time + "&rand=" + rand;

        // tk 基于未追加 "?"/"&" 的地址加参数计算
        String tk = UrlEncrypter.encryptUrl(context, url + params);

        // A path without "?" gets one, a path with a query gets "&", and a path already ending in
        // "?" is used as is.
        if (url.contains("?")) {
            if (!url.endsWith("?")) {
                url += "&";
            }
        } else {
            url += "?";
        }

        String version = DeviceIdUtil.getAppVersion();
        // Parameter order is version, filter, tk, then the signed ones, e.g.
        // ".../api/fanbu/cashBind?version=V&filter=15&tk=T&sqid=S&wid=W&time=...&rand=...".
        String fullUrl = url + "version=" + version + "&" + getProtocolParamString() + "&tk=" + tk + params;

        synchronized (tks) {
            // A repeat is logged with the URL that first produced that tk; because the map is
            // cleared before each new entry, only back-to-back repeats are caught.
            if (tks.containsKey(tk)) {
                Logger.log("TK", "tk重复： " + tks.get(tk) + "\n" + fullUrl);

            } else {
                tks.clear();
                tks.put(tk, fullUrl);
            }
        }
        return fullUrl;
    }

    /** The cookies a reply sets, as one Cookie request header ("a=1; b=2"); null when none. */
    public static String getCookie(Map<String, List<String>> headerFields) {
        StringBuilder sb = new StringBuilder();
        if (headerFields != null) {
            for (Map.Entry<String, List<String>> e : headerFields.entrySet()) {
                // A null key is skipped before the name check, and the header name is compared
                // ignoring case.
                if (e.getKey() == null || !"Set-Cookie".equalsIgnoreCase(e.getKey())) {
                    continue;
                }
                for (String v : e.getValue()) {
                    // Keeps only the name=value part before the first ";", dropping attributes,
                    // e.g. "sid=abc; Path=/" contributes "sid=abc".
                    String pair = v.split(";", 2)[0].trim();
                    if (pair.length() > 0) {
                        sb.append(sb.length() > 0 ? "; " : "").append(pair);
                    }
                }
            }
        }
        // Null rather than "" signals that no cookie was found.
        return sb.length() > 0 ? sb.toString() : null;
    }

    public static void appendLog(String fileName, String content) {
        try {
            // Mode "rw" creates the file when absent, and seeking to the current length makes
            // every call append.
            RandomAccessFile randomFile = new RandomAccessFile(fileName, "rw");
            long fileLength = randomFile.length();
            randomFile.seek(fileLength);

            // writeBytes writes only the low eight bits of each char.
            randomFile.writeBytes(content);
            randomFile.close();
        } catch (Exception e) {
            // Any I/O failure is printed and swallowed, so the caller gets no result either way.
            e.printStackTrace();
        }
    }

    /** 获取协议参数串：filter=协议位值 */
    static String getProtocolParamString() {
        int filter = getFanbuProtocol();
        return "filter=" + filter;
    }

    /** 获取返补功能 协议filter：
     * 二进制结果换算成十进制 = filter （其中1表示为真，如二进制为：0000 0001 ，换成十进制则为 1）
     */
    public static int getFanbuProtocol() {
        int filter = 0;
        // Each enabled constant sets the bit at its ordinal: with all four true the sum is 1+2+4+8
        // = 15, and turning off IMPROVE_ADD_TASK would give 13.
        for (ProtocolFilter protocol : ProtocolFilter.values()) {
            if (protocol.isAction()) {
                filter += 1 << protocol.ordinal();
            }
        }
        return filter;
    }

    /**
     * Declaration order fixes the bit positions, so existing bits only stay stable when new
     * constants are added at the end.
     */
    public enum ProtocolFilter { // ProtocolFilter.PHYSICAL_TASK.ordinal()等于0
        PHYSICAL_TASK(true),
        IMPROVE_ADD_TASK(true),
        TASK_CLICKABLE_ORIGIN_4(true),
        FANBU_FOR_AROUND(true);
        /**
         * The initializer is replaced by the constructor argument for each constant.
         */
        private boolean isAction = false;

        ProtocolFilter(boolean isAction) {
            this.isAction = isAction;
        }

        public boolean isAction() {
            return isAction;
        }
    }

    /** 获取qid */
    static String getSqid() {
        // A non-empty qid from the stored user info wins; otherwise the account's b field is used
        // when both the account and b are non-null, and "" when either is null.
        if (!TextUtils.isEmpty(FanbuLoginManager.getUserInfo().getQid())) {
            return FanbuLoginManager.getUserInfo().getQid();
        } else {
            return (FanbuLoginManager.getQihooAccount() != null && FanbuLoginManager.getQihooAccount().b != null) ? FanbuLoginManager.getQihooAccount().b : "";
        }
    }
}
