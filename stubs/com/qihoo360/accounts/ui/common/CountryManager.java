/* Stand-in for the account SDK's country store: the cached country list and the chosen country
 * (China, +86, 11 digits until one is chosen) in SharedPreferences, and mobile number checks. */
package com.qihoo360.accounts.ui.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo360.accounts.core.util.StringUtils;
import com.qihoo360.accounts.ui.dialog.DialogUtils;

public class CountryManager {
    private static final String PREFS = "qihoo360_accounts_country";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** "" when no list is cached */
    public static String getCountryListJson(Context context) {
        return prefs(context).getString("list", "");
    }

    public static void saveCountryListJson(Context context, String json) {
        prefs(context).edit().putString("list", json).commit();
    }

    public static void handleError(Context context, int type, int errorCode, int errorNo, String errorMessage) {
        DialogUtils.showErrorToast(context, type, errorCode, errorNo, errorMessage);
    }

    public static CountryInfo getCurrentCountry(Context context) {
        SharedPreferences p = prefs(context);
        return new CountryInfo(p.getString("name", "中国"), p.getString("code", "+86"), p.getString("pattern", "\\s*[0-9]{11}"));
    }

    public static void saveCurrentCountry(Context context, CountryInfo country) {
        prefs(context).edit().putString("name", country.getName()).putString("code", country.getCode())
                .putString("pattern", country.getPattern()).commit();
    }

    public static boolean isValidPhone(Context context, String phone, String pattern) {
        return phone != null && phone.length() > 0 && StringUtils.checkPattern(phone, pattern) == 0;
    }
}
