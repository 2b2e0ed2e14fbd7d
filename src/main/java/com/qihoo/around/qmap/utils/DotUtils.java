/*
 * Keeps usage counters for navigation features in the private SharedPreferences file map_plugin.
 * It reports them, with device details, as query parameters of a GET request to a statistics URL.
 * Most mark methods raise one counter by one; markNaviType overwrites navi_type instead. beginDot
 * and closeDot build the URL and pass it to dot, which sends it on a new thread. After a 2xx
 * reply, the private markdotSuccess subtracts exactly the counts dot snapshotted, so marks made
 * while the request was in flight survive for the next report.
 */
package com.qihoo.around.qmap.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.qihoo.around.qmap.R;
import com.norbelix.mobile.lbs.navi.QHNavi;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DotUtils {
    /**
     * Base address of the statistics endpoint; getDotUrl appends the whole query string to it.
     */
    static String Host = "http://s.stats.example/mso_app/carnavi.htm";
    private  String userid ;
    private  String versionName ;
    private  String phoneType;
    private  String networkType;

    /**
     * Keys the private markdotSuccess subtracts and dot snapshots, indexed in step with the sent
     * array, so their order must not change between snapshot and subtraction.
     */
    private static ArrayList<String> functionmap;

    private  String msoAppVersion ;
    /**
     * Uptime in ms at construction and the base for the duration closeDot reports; uptimeMillis
     * does not advance during deep sleep.
     */
    private long startTime;
    private SharedPreferences sharedPreferences;
    /**
     * A single editor is shared by every write; a commit writes all of its pending changes
     * synchronously on the calling thread.
     */
    private SharedPreferences.Editor editor;

    /**
     * Maps TelephonyManager network type codes to the names sent as network_type; get returns null
     * for any code not listed.
     */
    private static SparseArray<String> networkMap = new SparseArray<>();

    static {
        networkMap.put(TelephonyManager.NETWORK_TYPE_UNKNOWN, "UNKNOWN");
        networkMap.put(TelephonyManager.NETWORK_TYPE_GPRS, "GPRS");
        networkMap.put(TelephonyManager.NETWORK_TYPE_EDGE, "EDGE");
        networkMap.put(TelephonyManager.NETWORK_TYPE_UMTS, "UMTS");
        networkMap.put(TelephonyManager.NETWORK_TYPE_CDMA, "CDMA");
        networkMap.put(TelephonyManager.NETWORK_TYPE_EVDO_0, "EVDO_0");
        networkMap.put(TelephonyManager.NETWORK_TYPE_EVDO_A, "EVDO_A");
        networkMap.put(TelephonyManager.NETWORK_TYPE_1xRTT, "1xRTT");
        networkMap.put(TelephonyManager.NETWORK_TYPE_HSDPA, "HSDPA");
        networkMap.put(TelephonyManager.NETWORK_TYPE_HSUPA, "HSUPA");
        networkMap.put(TelephonyManager.NETWORK_TYPE_HSPA, "HSPA");
        networkMap.put(TelephonyManager.NETWORK_TYPE_IDEN, "IDEN");
        networkMap.put(TelephonyManager.NETWORK_TYPE_EVDO_B, "EVDO_B");
        networkMap.put(TelephonyManager.NETWORK_TYPE_LTE, "LTE");
        networkMap.put(TelephonyManager.NETWORK_TYPE_EHRPD, "EHRPD");
        networkMap.put(TelephonyManager.NETWORK_TYPE_HSPAP, "HSPAP");
        functionmap = new ArrayList<String>();
        functionmap.add("detail");
        functionmap.add("overview");
        functionmap.add("man");
        functionmap.add("women");
        functionmap.add("yueyu");
        functionmap.add("navi_end");
    }

    public DotUtils(Context context,String msoAppVersion){
        this.msoAppVersion = msoAppVersion;
        versionName = context.getString(R.string.version_name);
        // Spaces are removed because the value goes into the query string without URL encoding.
        phoneType = Build.MODEL.replace(" ","");
        userid = DeviceUtils.getVerifyId(context);
        // Read once here, so a network change later in the session does not show in this
        // instance's reports.
        networkType = getNetWorkType(context);
        startTime = SystemClock.uptimeMillis();
        // Counters live in map_plugin across instances and app restarts, so counts add up until a
        // report succeeds.
        sharedPreferences = context.getSharedPreferences("map_plugin",Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Zeroes the listed counters and the saved duration.
     */
    public  void markdotSuccess(){
        // Unlike the private overload, this drops every count that has not yet been reported.
        for(String function:functionmap){
            editor.putInt(function, 0).commit();
        }
        editor.putLong("duration",0).commit();
    }

    /**
     * Runs on the reporting thread after a 2xx reply. It takes off each listed counter only the
     * count that the report sent, so counts added meanwhile stay for the next report, and zeroes
     * the saved duration.
     */
    private void markdotSuccess(int[] sent){
        for (int i = 0; i < sent.length; i++) {
            String function = functionmap.get(i);
            // If detail was 3 when dot took its snapshot and markDetail ran twice since, the
            // stored 5 becomes 5 - 3 = 2.
            editor.putInt(function, getParamCount(function) - sent[i]).commit();
        }
        editor.putLong("duration",0).commit();
    }

    /**
     * Reads, increments and commits, so the new count is on disk before the method returns.
     */
    public void markDetail(){
        int count=getParamCount("detail");
        count++;
        editor.putInt("detail",count).commit();
    }

    public void markOverView(){
        int count = getParamCount("overview");
        count ++;
        editor.putInt("overview",count).commit();
    }

    public void markMan(){
        int count = getParamCount("man");
        count++;
        editor.putInt("man",count).commit();
    }

    public void markWomen(){
        int count = getParamCount("women");
        count++;
        editor.putInt("women",count).commit();
    }

    public void markYueyu(){
        int count = getParamCount("yueyu");
        count++;
        editor.putInt("yueyu",count).commit();
    }

    public void markNaviEnd(){
        int count = getParamCount("navi_end");
        count++;
        editor.putInt("navi_end",count).commit();
    }

    public void markNaviType(int type){
        //普通导航 == 2 ，通用导航 == 1
        int naviType = type==QHNavi.kTravelByCar?1:2;
        editor.putInt("navi_type",naviType).commit();
    }

    /**
     * Returns WIFI when Wi-Fi is connected and otherwise the cellular network type name. It
     * returns an empty string when the Wi-Fi state can't be read, because any exception, such as a
     * null NetworkInfo being dereferenced, is swallowed.
     */
    public static String getNetWorkType(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifiState = null;
        try {
            NetworkInfo wifiInfo =connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            wifiState = wifiInfo.getState();
        }catch (Exception e){
        }
        if (wifiState == null) {
            return "";
        } else if (wifiState == NetworkInfo.State.CONNECTED) {
            return "WIFI";
        } else {
            if(networkMap==null){
                networkMap = new SparseArray<>();
                networkMap.put(TelephonyManager.NETWORK_TYPE_UNKNOWN, "UNKNOWN");
                networkMap.put(TelephonyManager.NETWORK_TYPE_GPRS, "GPRS");
                networkMap.put(TelephonyManager.NETWORK_TYPE_EDGE, "EDGE");
                networkMap.put(TelephonyManager.NETWORK_TYPE_UMTS, "UMTS");
                networkMap.put(TelephonyManager.NETWORK_TYPE_CDMA, "CDMA");
                networkMap.put(TelephonyManager.NETWORK_TYPE_EVDO_0, "EVDO_0");
                networkMap.put(TelephonyManager.NETWORK_TYPE_EVDO_A, "EVDO_A");
                networkMap.put(TelephonyManager.NETWORK_TYPE_1xRTT, "1xRTT");
                networkMap.put(TelephonyManager.NETWORK_TYPE_HSDPA, "HSDPA");
                networkMap.put(TelephonyManager.NETWORK_TYPE_HSUPA, "HSUPA");
                networkMap.put(TelephonyManager.NETWORK_TYPE_HSPA, "HSPA");
                networkMap.put(TelephonyManager.NETWORK_TYPE_IDEN, "IDEN");
                networkMap.put(TelephonyManager.NETWORK_TYPE_EVDO_B, "EVDO_B");
                networkMap.put(TelephonyManager.NETWORK_TYPE_LTE, "LTE");
                networkMap.put(TelephonyManager.NETWORK_TYPE_EHRPD, "EHRPD");
                networkMap.put(TelephonyManager.NETWORK_TYPE_HSPAP, "HSPAP");
            }
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            int type =telephonyManager.getNetworkType();
            // A code missing from networkMap gives null, which String.format later writes as the
            // text null.
            return networkMap.get(type);
        }
    }

    /**
     * 统计url，各计数取自SharedPreferences
     */
   private String getDotUrl(final long durationTime){
        int detail = getParamCount("detail");
        int overview = getParamCount("overview");
        int man = getParamCount("man");
        int women = getParamCount("women");
        int yueyu = getParamCount("yueyu");
        // navi_type is read like the counters but is not in functionmap, so a successful report
        // neither subtracts nor resets it.
        int navi_type = getParamCount("navi_type");
        int navi_end = getParamCount("navi_end");
        // All values are formatted unencoded; durationtime is in milliseconds.
        return String.format("%s?msoAppVersion=%s&userid=%s&version=%s&phone_type=%s&network_type=%s&durationtime=%d&detail=%d&overview=%d&man=%d&women=%d&yueyu=%d&navi_type=%d&navi_end=%d",Host,msoAppVersion,userid,versionName,phoneType,networkType,durationTime,detail,overview,man,women,yueyu,navi_type,navi_end);
    }

    /**
     * Adds this instance's elapsed uptime to the stored duration: 60000 ms since construction plus
     * a stored 30000 gives durationtime=90000. The sum is only put into the shared editor here, so
     * the next commit on that editor writes it.
     */
    public String getCloseDorUrl(){
        long endTime = SystemClock.uptimeMillis();
        long duration = endTime - startTime;
        long lastduration = sharedPreferences.getLong("duration",0);
        editor.putLong("duration",duration+lastduration);
        duration = duration+lastduration;
        return getDotUrl(duration);
    }


    /**
     * The start report carries the current counters with a duration of 0.
     */
    public String getBeginDotUrl(){
        return getDotUrl(0L);
    }

    private int getParamCount(String paramName){
        return  sharedPreferences.getInt(paramName,0);
    }

    public void beginDot(){
        dot(getBeginDotUrl());
    }

    public void closeDot(){
        dot(getCloseDorUrl());
    }

    private void dot(final String url){
        // The snapshot is taken on the calling thread before the thread starts, so the later
        // subtraction matches the counts the URL was just built from.
        final int[] sent = new int[functionmap.size()];
        for (int i = 0; i < sent.length; i++) {
            sent[i] = getParamCount(functionmap.get(i));
        }
        // Starts one new thread per report and never retries; on failure the counters simply stay
        // for the next report.
        new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL Url = new URL(url);
                        HttpURLConnection connection = (HttpURLConnection)Url.openConnection();
                       try {
                           // getResponseCode sends the request. Any code from 200 to 299 counts as
                           // success, for example 204 / 100 = 2, while redirects and errors leave
                           // the counters unchanged.
                           if (connection.getResponseCode() / 100 == 2) {
                               markdotSuccess(sent);
                           }
                       }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // Runs whether or not reading the response code threw, closing the connection
                    // in both cases.
                    connection.disconnect();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }).start();
 }
    /**
     * kSpeakerRoleXiaoYan raises women and kSpeakerRoleXiaoFeng raises man.
     */
    public void markYuYin(int yueYu){
        if(yueYu == QHNavi.kSpeakerRoleXiaoYan){
            markWomen();
        }else if(yueYu == QHNavi.kSpeakerRoleXiaoFeng){
            markMan();
        }else {
            // 其他发音人都计入yueyu
            markYueyu();
        }
    }
}
