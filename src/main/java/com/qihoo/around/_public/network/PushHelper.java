/*
 * Builds query strings and URLs for statistics and push reports, and keeps local counters that are
 * uploaded later. The common and stat parameters are formatted once into static caches, then added
 * by appendQuery, which keeps any '#' fragment after the query. Event counts live in the
 * useless_func preferences and diagnosis entries in netDiagnose. reportFunctionCounts and
 * reportNetDiagnose turn them into requests whose success listeners call clearFunctionCounts or
 * clearNetDiagnose. The counter methods need GlobalState.getContext to be set and do nothing while
 * it is null.
 */
package com.qihoo.around._public.network;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.util.DeviceIdUtil;
import com.qihoo.around._public.util.StringUtils;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PushHelper {

    /**
     * Returns the common parameters with a leading '&', formatting and caching them on first use.
     * The cache is the same field that appendCommonParams fills, so whichever method runs first
     * fixes the values for the life of the process.
     */
    public static String buildCommonParams(Context context) {
        if(TextUtils.isEmpty(commonParams)) {
        	String commTmp = "src=maround_app&version=%s&category=internal&userid=%s&channel=%s&ls=%s&tj_phone_type=%s&tj_uiversion=%s";
        	String version = DeviceIdUtil.getAppVersionName();
        	String userId = DeviceIdUtil.getUserId(context);
        	String channel = GlobalState.getAppKey();
        	String ls = GlobalState.getAppSecret();
        	String phone_type = DeviceIdUtil.getPhoneType();
        	String uiversion = DeviceIdUtil.getSystemProperty("ro.build.uiversion");
        	commonParams = String.format(commTmp, version, userId, channel, ls, phone_type, uiversion);
        }
        return "&" + commonParams;
    }
    /**
     * Lazily filled cache of the common parameters, stored without a leading separator; it stays
     * empty until buildCommonParams or appendCommonParams first runs.
     */
    private static String commonParams;
    /**
     * appendCommonParams to url
     */
    public static String appendCommonParams(Context ctx, String url) {
        String paramsStr;
        // Null or empty URLs come back unchanged, and so do strings that StringUtils.isUrl
        // rejects.
        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(commonParams)) {
            	String commTmp = "src=maround_app&version=%s&category=internal&userid=%s&channel=%s&ls=%s&tj_phone_type=%s&tj_uiversion=%s";
            	String version = DeviceIdUtil.getAppVersionName();
                String userId = DeviceIdUtil.getUserId(ctx);
                String channel = GlobalState.getAppKey();
                String ls = GlobalState.getAppSecret();
                String phone_type =  DeviceIdUtil.getPhoneType();
                String uiversion = DeviceIdUtil.getSystemProperty("ro.build.uiversion");
                commonParams = String.format(commTmp, version, userId, channel, ls, phone_type, uiversion);
            }
            paramsStr = commonParams;
            if (StringUtils.isUrl(url)) {
                if (url.contains("#")) {//如果带'#'，保证参数添加在'?'之后
                    String[] arr = url.split("[#]");
                    if (arr.length > 1) {
                        url = appendQuery(arr[0], paramsStr);
                        // Rejoins every later part with '#', so a URL with several '#' marks keeps
                        // all of them after the inserted query.
                        for (int i = 1; i < arr.length; i++) {
                            url += "#" + arr[i];
                        }
                    } else {
                        url = url.replace("#", "");
                        url = appendQuery(url, paramsStr);
                    }
                } else {
                    url = appendQuery(url, paramsStr);
                }
            }
        }
        return url;
    }
    
    /**
     * Formats the full stat parameter string, with a leading '&', on every call. Unlike
     * appendStatParams it adds tongji_code_version, and it neither reads nor fills the
     * tongjiParams cache.
     */
    public static String buildTongjiParams(Context context) {
    	String tongjiTmp = "&src=maround_app&tongji_version=%s&tongji_code_version=%s&tj_phone_type=%s&tongji_userid=%s&tongji_channel=%s&tongji_ls=%s&tj_uiversion=%s";
    	String version = DeviceIdUtil.getAppVersionName();
    	String code_version = String.valueOf(DeviceIdUtil.getVersionCode());
    	String phone_type = DeviceIdUtil.getPhoneType();
    	String userId = DeviceIdUtil.getUserId(context);
    	String channel = GlobalState.getAppKey();
    	String ls = GlobalState.getAppSecret();
    	String uiversion = DeviceIdUtil.getSystemProperty("ro.build.uiversion");
        return String.format(tongjiTmp, version, code_version, phone_type, userId, channel, ls, uiversion);
    }
    /**
     * Cache of the stat parameters without a leading separator; filled by the first
     * appendStatParams call and reused for the life of the process.
     */
    private static String tongjiParams;
    
    /**
     * Appends the cached stat parameters plus section and tag to url, keeping any '#' fragment
     * last in the same way as appendCommonParams. An empty url, or a string that StringUtils.isUrl
     * rejects, comes back unchanged.
     */
    public static String appendStatParams(Context context, String url, String section, String tag) {
    	if (TextUtils.isEmpty(url)) {
    		return url;
    	}
    	if (!TextUtils.isEmpty(tag)) {
    		// Only the tag is URL-encoded, and the section is inserted as given. If encoding
    		// throws, the error is logged and the raw tag is kept.
    		try {  
    		   tag = URLEncoder.encode(tag, "UTF-8");  
    		} catch (UnsupportedEncodingException e) {  
    			Logger.log(e.toString());  
    		}
    	}
    	
    	if (TextUtils.isEmpty(tongjiParams)) {
    		String tongjiTmp = "src=maround_app&tongji_version=%s&tongji_userid=%s&tongji_channel=%s&tongji_ls=%s&tj_phone_type=%s&tj_uiversion=%s";
        	String version = DeviceIdUtil.getAppVersionName();
        	String userId = DeviceIdUtil.getUserId(context);
        	String channel = GlobalState.getAppKey();
        	String ls = GlobalState.getAppSecret();
        	String phone_type = DeviceIdUtil.getPhoneType();
        	String uiversion = DeviceIdUtil.getSystemProperty("ro.build.uiversion");
            tongjiParams = String.format(tongjiTmp, version, userId, channel, ls, phone_type, uiversion);
        }
        // String concatenation turns a null section or tag into the text null, and an empty tag
        // gives "&tag=".
        String sectiontag = "&section=" + section + "&tag=" + tag;
        if (StringUtils.isUrl(url)) {
            if (url.contains("#")) {//如果带'#'，保证参数添加在'?'之后
                String[] arr = url.split("[#]");
                if (arr.length > 1) {
                    url = appendQuery(arr[0], tongjiParams + sectiontag);
                    for (int i = 1; i < arr.length; i++) {
                        url += "#" + arr[i];
                    }
                } else {
                    url = url.replace("#", "");
                    url = appendQuery(url, tongjiParams + sectiontag);
                }
            } else {
                url = appendQuery(url, tongjiParams + sectiontag);
            }
        }
        return url;
    }
    
    /**
     * Joins query onto url with the right separator: "a" gives "a?q", "a?" gives "a?q", and
     * "a?b=1" gives "a?b=1&q". url must be non-null. query is inserted as given, so a leading '&'
     * in it would be kept.
     */
    public static String appendQuery(String url, String query) {
        String ret = null;
        if(url.contains("?")){
            if(url.endsWith("?")){
                ret = url + query;
            }else{
                ret = url + "&" + query;
            }
        }else{
            ret = url + "?" + query;
        }
        return ret;
    }

    /**
     * Waits a random 1 to 59999 ms before reporting: nextInt(59999) yields 0 to 59998, plus 1. As
     * a result, arrivals are spread over about a minute rather than sent at once.
     */
    public static void scheduleArrivedReport(String id, String action, String type) {
        int delay = new Random().nextInt(59999) + 1;
        Logger.log("===========send push arrived delay[" + delay + "]");

        // Each call creates its own Timer, and with it its own background thread, for this single
        // task.
        final Timer timer = new Timer();
        final TimerTask task = new PushArrivedTask(id, action, type);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, delay);
    }

    /**
     * Adds one to the count stored under the event's label, starting from 0, and saves it with the
     * asynchronous apply. A null event, or no context, does nothing.
     */
    public static void recordEvent(StatEvent event) {
        if (event != null) {
            Logger.log(event.getLabel());
            SharedPreferences pref = getFunctionCountPreferences();
            if (pref != null) {
                // Example: a label already holding 2 is stored as 3.
                int count = pref.getInt(event.getLabel(), 0);
                pref.edit().putInt(event.getLabel(), ++count).apply();
            }
        }
    }
    
    /**
     * Counts in the same way as recordEvent, but keyed by any name, so names without a StatEvent
     * constant share the same file and report.
     */
    public static void recordEventName(String name) {
    	Logger.log(name);
    	SharedPreferences pref = getFunctionCountPreferences();
        if (pref != null) {
            int count = pref.getInt(name, 0);
            pref.edit().putInt(name, ++count).apply();
        }
    }

    /**
     * Stores 1 or 0 under the label, overwriting any earlier count. reportFunctionCounts sends
     * both values, because it skips only negative reads.
     */
    public static void setEventFlag(StatEvent event, boolean flag) {
        if (event != null) {
            Logger.log(event.getLabel());
            SharedPreferences pref = getFunctionCountPreferences();
            if (pref != null) {
                pref.edit().putInt(event.getLabel(), flag ? 1 : 0).apply();
            }
        }
    }

    /**
     * Turns every stored int into key_count entries joined by '-'. For example, exit_app=1 and
     * clk_index_me=3 give "exit_app_1-clk_index_me_3", in the order of getAll's map. That text is
     * appended to the URL that ends in "&action=". The request is sent even when nothing is
     * stored, and FunctionCountListener clears the counts only on success.
     */
    public static void reportFunctionCounts() {
        SharedPreferences pref = getFunctionCountPreferences();
        if (pref != null) {
            StringBuilder stringBuilder = new StringBuilder();
            Iterator<? extends Map.Entry<String, ?>> iterator = null;
            try {
                iterator = pref.getAll().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ?> entry = iterator.next();
                    String key = entry.getKey();
                    // A value that is not an int makes getInt throw ClassCastException. The catch
                    // below takes it, which ends the loop, and whatever was built so far is still
                    // sent.
                    int count = pref.getInt(key, -1);
                    if (count >= 0) {
                        // The '-' goes only between entries, so the string never starts with one.
                        if (!TextUtils.isEmpty(stringBuilder)) {
                            stringBuilder.append('-');
                        }
                        stringBuilder.append(key);
                        stringBuilder.append('_');
                        stringBuilder.append(count);
                    }
                }
            } catch (Exception e) {
                Logger.log(e);
            }

            // Keys and counts are appended without URL encoding.
            String url = buildFunctionCountUrl() + stringBuilder;
            Logger.log("=========function count url=" + url);
            StringRequest request = new StringRequest(Request.Method.GET, url, new FunctionCountListener(), new FunctionCountErrorListener());
            HttpManager.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Turns every non-empty String entry of netDiagnose into "&key=value" and POSTs the result to
     * the fixed stats endpoint, handing the builder to EncodedStringRequest. Nothing is sent when
     * no entry qualifies. NetDiagnoseListener clears the entries only after a successful upload.
     */
    public static void reportNetDiagnose() {
        SharedPreferences pref = getNetDiagnosePreferences();
        if (pref != null) {
            StringBuilder stringBuilder = new StringBuilder();
            Iterator<? extends Map.Entry<String, ?>> iterator = null;
            try {
                iterator = pref.getAll().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ?> entry = iterator.next();
                    String key = entry.getKey();
                    // getString throws ClassCastException on a non-String value; the catch below
                    // ends the loop, and the entries gathered so far are still sent.
                    String value = pref.getString(key, "");
                    if (!TextUtils.isEmpty(value)) {
                        stringBuilder.append('&');
                        stringBuilder.append(key);
                        stringBuilder.append('=');
                        stringBuilder.append(value);
                    }
                }
            } catch (Exception e) {
                Logger.log(e);
            }

            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                EncodedStringRequest request = new EncodedStringRequest(Request.Method.POST, "http://stats.example/pstat/plog.php", new NetDiagnoseListener(), new NetDiagnoseErrorListener(), stringBuilder);
                HttpManager.getInstance().addToRequestQueue(request);
            }
        }
    }

    /**
     * Removes every key in the file, not only those that were included in the report.
     */
    static void clearFunctionCounts() {
        SharedPreferences pref = getFunctionCountPreferences();
        if (pref != null) {
            pref.edit().clear().apply();
        }
    }

    /**
     * Removes every netDiagnose entry; NetDiagnoseListener calls this after a successful upload.
     */
    static void clearNetDiagnose() {
        SharedPreferences pref = getNetDiagnosePreferences();
        if (pref != null) {
            pref.edit().clear().apply();
        }
    }

    /**
     * Label of the app in the foreground, URL-encoded; falls back to its package name.
     */
    public static String getTopAppName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        List<ActivityManager.RunningTaskInfo> runningTasks;
        String appName;
        // Asks only for the top task. When the managers are missing or the list is null or empty,
        // the result is the empty string, which is returned without encoding.
        if (activityManager != null && packageManager != null
                && (runningTasks = activityManager.getRunningTasks(1)) != null
                && runningTasks.size() > 0) {
            String packageName = runningTasks.get(0).topActivity.getPackageName();
            try {
                appName = (String) packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager);
                if (TextUtils.isEmpty(appName)) {
                    appName = packageName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.log(e);
                appName = packageName;
            }
            Logger.log("app name = " + appName);
        } else {
            appName = "";
        }
        // Example: the label "My App" is returned as "My+App" after URLEncoder.
        if (!TextUtils.isEmpty(appName)) {
            try {
                appName = URLEncoder.encode(appName, "utf-8");
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        return appName;
    }

    /**
     * Builds the arrival URL, where q carries the push id, module the action and pushid the type;
     * module and pushid are left out when empty. All values are appended without encoding, so id,
     * action and type must already be URL-safe.
     */
    public static String buildArrivedUrl(String id, String action, String type) {
        StringBuilder sb = new StringBuilder("http://push.example/shenbian/push.htm?");
        sb.append("version=");
        sb.append(GlobalState.getSdkVersion());

        sb.append("&code_version=");
        sb.append(DeviceIdUtil.getVersionCode());

        sb.append("&phone_type=");
        sb.append(DeviceIdUtil.getPhoneType());

        sb.append("&userid=");
        sb.append(DeviceIdUtil.getUserId(GlobalState.getContext()));

        sb.append("&q=");
        sb.append(id);

        sb.append("&channel=");
        sb.append(GlobalState.getAppKey());

        sb.append("&state=");
        sb.append("arrived");

        if (!TextUtils.isEmpty(action)) {
            sb.append("&module=");
            sb.append(action);
        }

        if (!TextUtils.isEmpty(type)) {
            sb.append("&pushid=");
            sb.append(type);
        }
        return sb.toString();
    }

    /**
     * The URL ends in "&action=", so reportFunctionCounts can append the serialised counts
     * directly as that parameter's value.
     */
    public static String buildFunctionCountUrl() {
        StringBuilder sb = new StringBuilder("http://update.example/shenbian/update.ini?");
        sb.append("version=");
        sb.append(GlobalState.getSdkVersion());

        sb.append("&type=function");

        sb.append("&code_version=");
        sb.append(DeviceIdUtil.getVersionCode());

        sb.append("&phone_type=");
        sb.append(DeviceIdUtil.getPhoneType());

        sb.append("&uiversion=");
        sb.append(DeviceIdUtil.getSystemProperty("ro.build.uiversion"));

        sb.append("&userid=");
        sb.append(DeviceIdUtil.getUserId(GlobalState.getContext()));

        sb.append("&channel=");
        sb.append(GlobalState.getAppKey());

        sb.append("&action=");
        return sb.toString();
    }
    
    /**
     * Holds the same identity fields as buildArrivedUrl, but with no host and no leading '?' or
     * '&', so the caller decides where it goes, for example through appendQuery.
     */
    public static String buildBaseQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append("version=");
        sb.append(GlobalState.getSdkVersion());

        sb.append("&code_version=");
        sb.append(DeviceIdUtil.getVersionCode());

        sb.append("&phone_type=");
        sb.append(DeviceIdUtil.getPhoneType());

        sb.append("&userid=");
        sb.append(DeviceIdUtil.getUserId(GlobalState.getContext()));

        sb.append("&channel=");
        sb.append(GlobalState.getAppKey());

        return sb.toString();
    }

    /**
     * Returns null when GlobalState has no context, and every caller checks for that.
     * MODE_MULTI_PROCESS, added in API 11 and hence the TargetApi, makes the file reload writes
     * made by the app's other processes.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static SharedPreferences getFunctionCountPreferences() {
        Context context = GlobalState.getContext();
        return (context == null) ? null
                : context.getSharedPreferences("useless_func", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Same as getFunctionCountPreferences but for the netDiagnose file, which this class only
     * reads and clears.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static SharedPreferences getNetDiagnosePreferences() {
        Context context = GlobalState.getContext();
        return (context == null) ? null
                : context.getSharedPreferences("netDiagnose", Context.MODE_MULTI_PROCESS);
    }

    /** Same as recordEvent. */
    public static void onEvent(StatEvent event) {
        recordEvent(event);
    }

    /** Same as recordEvent; the context is not needed. */
    public static void logEvent(Context context, StatEvent event) {
        recordEvent(event);
    }

    /** A list request URL with the stat parameters (section and tag of the page that asks). */
    public static String buildStatUrl(Context context, String url, String section, String tag) {
        return appendStatParams(context, url, section, tag);
    }

    /** Same as buildStatUrl. */
    public static String buildUrl(Context context, String url, String section, String tag) {
        return appendStatParams(context, url, section, tag);
    }

    /**
     * Reports the uninstall page and count URLs (ShenbianUrls.getUninstallUrls) once per
     * version: the count URL is requested and both are kept, so that a later start of the same
     * version sends nothing.
     */
    public static void reportUninstall(Context context, String page, String count) {
        if (context == null || TextUtils.isEmpty(count)) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("uninstall_report", Context.MODE_PRIVATE);
        String version = GlobalState.getSdkVersion();
        // The request is skipped only when both the SDK version and the page match the stored
        // pair, so a new version or a different page sends once more.
        if (version.equals(pref.getString("version", null)) && TextUtils.equals(page, pref.getString("page", null))) {
            return;
        }
        // The pair is stored before the request is queued, so if the request fails it is not sent
        // again for the same version and page.
        pref.edit().putString("version", version).putString("page", page).apply();
        // Null listeners mean the response and any error are ignored.
        StringRequest request = new StringRequest(Request.Method.GET, count, null, null);
        HttpManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Events counted by recordEvent and set by setEventFlag. Each label is both the preferences
     * key and the name sent in the function-count report.
     */
    public enum StatEvent {
        ExitApp("exit_app"),
        TabHomePage("clk_index_homepage"),
        TabSort("clk_index_sort"),
        TabDoor("clk_index_door"),
        TabMe("clk_index_me"),
        HomeBanner("clk_homebanner"),
        DoorBanner("clk_doorbanner"),
        V5ApkUpdate("clk_apk_dl"),
        V5ApkInstall("clk_apk_inst"),
        V5ApkInstallDialog("apk_inst_dialog"),
        V5ApkUpdateDialog("apk_dl_dialog"),
        TabPromotion("clk_promotion"),
        TabFeature("clk_feature"),
        TabCreCard("clk_crecard"),
        TabActivities("clk_activities"),
        TabShow("clk_show"),
        OrderAuto("order_msg"),
        OrderRemind("order_remind"),
        OrderAutoClk("order_msg_clk"),
        OrderRemindClk("order_remind_clk"),
        MenuOrder("clk_order"),
        MeTabOrder("clk_index_order"),
        WifiDownloadApkDone("dl_apk_wifi_ok"),
        DownloadApkDone("dl_apk_ok"),
        TitleLocationHome("title_location_home"),
        TitleLocationSort("title_location_sort"),
        TitleSearchHome("title_search_home"),
        TitleSearchSort("title_search_sort"),
        TitleLocationDoor("title_location_door"),
        HotType("hot_type"),
        PromotionItem("promotion_item"),
        MyAssistant("my_assistant"),
        MyOrder("my_order"),
        MyBank("my_bank"),
        MyMerchant("my_merchant"),
        PushOn("click_set_push_on"),
        LocSearch("Location_search"),
        MovieSearch("movie_search"),
        MovieListHot("movie_list_hot"),
        MovieListAround("movie_list_around"),
        MovieListGroup("movie_list_group"),
        GrouponListSearch("groupon_list_search"),
    	ShowListSearch("show_list_search"),
    	FeatureListSearch("feature_list_search"),
    	CreditListSearch("credit_list_search"),
    	ActivityListSearch("activity_list_search"),
        GrouponItem("groupon_item"),
        FoodListSearch("food_list_search"),
        DefaultListSearch("default_list_search"),
        RelaxListSearch("relax_list_search"),
        LifeListSearch("life_list_search"),
        SceneListSearch("scene_list_search"),
        CultureListSearch("default_list_search"),
        HotelListSearch("hotel_list_search"),
        TakeOutListSearch("take_out_list_search"),
        TakeOutListItem("take_out_item"),
        BusinessListSearch("business_list_search"),
        BeautyListSearch("beauty_list_search"),
        CouponActivity("coupon_activity"),
        Around_Shenbian_Show("around_show"),
        Around_Shenbian_Switch_adr("around_switch_adr"),
        Around_Shenbian_Search_Click("around_search_click"),
        Around_Shenbian_His_Roam_Click("around_his_roam_click"),
        Around_Shenbian_Roam_Click("around_roam_click"),
        DetailSceneTicket("detail_scene_ticket"),
        DetailMovieTicket("detail_movie_ticket"),
        HomeCoupon("home_coupon"),
        HomeCouponMore("home_coupon_more"),
        HomeZhaiShenghuo("home_zhai_shenghuo"),
        HomeZhaiShenghuoMore("home_zhai_shenghuo_more"),
        HomeHotMovie("home_hot_movie"),
        HomeHotMovieMore("home_hot_movie_more"),
        HomeHotShow("home_hot_show"),
        HomeHotShowMore("home_hot_show_more"),
        HomeActivity("home_activity"),
        HomeActivityMore("home_activity_more"),
        HomeFeature("home_feature"),
        HomeFeatureMore("home_feature_more"),
        HomeCreCard("home_crecard"),
        HomeCreCardMore("home_crecard_more"),
        HomeFanbu("fanbu"),
        HomeFeed("feed"),
        HomeBusiness("business"),
        DefaultPoiClick("default_poi_click"),
        LifeList_Go_There("life_list_go_there"),
        LifeList_Call("life_list_call"),
        LifeList_hospital_register_url("life_list_hospital_register_url");
      
        StatEvent(String l) {
            label = l;
        }

        /**
         * Set only in the constructor; the enum itself never changes it.
         */
        private String label;

        public String getLabel() {
            return label;
        }
    }

}
