/*
 * Gets an OAuth2 access token for an app id by reusing the user's Q and T login cookies.
 * requestToken sends a GET to the authorize endpoint with redirects off and, on a 302, pulls
 * access_token and expires_in out of the Location URL into a map. getAccessToken returns only the
 * token, or null. When GlobalState reports no login, no request is made and the map comes back
 * empty.
 */
package com.qihoo.around.usercenter;

import android.text.TextUtils;

import com.qihoo.around.QihooApplication;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around._public.util.DeviceIdUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountTokenFetcher {
    private static AccountTokenFetcher instance = null;

    public static AccountTokenFetcher getInstance() {
        if (instance == null) {
            synchronized (AccountTokenFetcher.class) {
                instance = new AccountTokenFetcher();
            }
        }
        return instance;
    }

    /**
     * Returns null when the map has no token, including the empty map returned for a logged-out
     * user, and also for an empty token string.
     */
    public String getAccessToken(String appId) {
        Map<String, Object> sData = requestToken(appId);
        if (!TextUtils.isEmpty((CharSequence) sData.get("access_token"))) {
            return (String) sData.get("access_token");
        } else {
            return null;
        }
    }


    public Map<String, Object> requestToken(String appId) {
        Map<String, Object> data = new HashMap<String, Object>();
        if (GlobalState.isLoggedIn()) {
            // The URL carries appId, the fixed state text 360aroundGetToken, the device mid from
            // DeviceIdUtil and oauth2_login_type 2.
            String requestURL = String.format("https://openapi.360.cn/oauth2/authorize.json?client_id=%1$s&response_type=token&redirect_uri=oob&state=%2$s&scope=basic&version=Qhopensdk-1.1.6&mid=%3$s&DChannel=default&display=mobile.cli_v1&oauth2_login_type=%4$d", appId, "360aroundGetToken", DeviceIdUtil.getMid(QihooApplication.getInstance()), 2);
            // up to three attempts; only an exception leads to another attempt
            int retry = 0;
            while (retry <= 2) {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(requestURL).openConnection();
                    HashMap<String, String> loginQT = CookieMgr.getQTCookie(QihooApplication.getInstance());
                    // Missing or empty cookie values become empty strings; for example, a map
                    // holding only Q=abc yields "Q=abc;T=".
                    String cookie = "Q=" + (TextUtils.isEmpty(loginQT.get("Q")) ? "" : loginQT.get("Q")) + ";T=" + (TextUtils.isEmpty(loginQT.get("T")) ? "" : loginQT.get("T"));
                    conn.addRequestProperty("Cookie", cookie);
                    conn.setRequestMethod("GET");
                    // Redirects must stay off, because the token is read from the 302 Location
                    // header and would be lost if the connection followed it.
                    conn.setInstanceFollowRedirects(false);
                    int responseCode = conn.getResponseCode();
                    // Any other status, or a 302 without a Location header, still reaches the
                    // break below and returns the map without a token.
                    if (HttpURLConnection.HTTP_MOVED_TEMP == responseCode) {
                        String nextURL = conn.getHeaderField("Location");
                        if (!TextUtils.isEmpty(nextURL)) {
                            {
                                // The token may follow ? or #, and only letters and digits are
                                // captured; for example, ...#access_token=ab12&expires_in=3600
                                // gives ab12 and 3600.
                                Pattern expTokenPattern = Pattern.compile("[?#]access_token=([0-9a-zA-Z]*)");
                                Matcher matcher = expTokenPattern.matcher(nextURL);
                                if (matcher.find()) {
                                    data.put("access_token", matcher.group(1));
                                }
                            }
                            {
                                Pattern expInPattern = Pattern.compile("[?&]expires_in=([0-9]*)");
                                Matcher matcher = expInPattern.matcher(nextURL);
                                if (matcher.find()) {
                                    data.put("expires_in", matcher.group(1));
                                }
                            }
                        }
                    }
                    break;
                } catch (Exception e) {
                    if (Logger.isDebugEnabled()) {
                        data.put("Exception", e.getMessage());
                    }
                } finally {
                    // Each attempt disconnects its own connection, whether it succeeded or threw.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                retry++;
            }
        }
        return data;
    }
}
