package com.qihoo.around.util;

import android.text.TextUtils;

import com.qihoo.around.bean.gson.Position;
import com.qihoo.around.config.Constants;

/**
 * The city the lists are about: the one the user chose, else the located one.
 */
public class CityUtil {

    /** The located city ("" before the first fix). */
    public static String getCity() {
        // Position's getters wait up to 16 s for a fix; without one the answer is "".
        String city = Position.IsLocationValid() ? Position.GetInstace().getCity() : null;
        return city == null ? "" : city;
    }

    /** The chosen city, or the located one when the user chose none. */
    public static String getCurrentCity() {
        if (Constants.mChooseCity != null && !TextUtils.isEmpty(Constants.mChooseCity.getName())) {
            return Constants.mChooseCity.getName();
        }
        return getCity();
    }
}
