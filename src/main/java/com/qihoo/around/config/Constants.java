package com.qihoo.around.config;

import com.norbelix.mobile.lbs.location.QHLocation;
import com.qihoo.around.bean.citychoose.CityBean;

import java.util.Map;
import java.util.Collections;
import java.util.HashMap;

/**
 * Process-wide location state shared by the location handler, the lists and the place search.
 */
public class Constants {
    /** The last location fix (LocationHandler.saveLocation); Position reads it. */
    public static QHLocation LOCATION_INFO = null;
    /** True once the first fix of this run has been handled. */
    public static boolean mHasLocated = false;
    /** Set when the home screen asks to locate again. */
    public static boolean mIsHomeRelocate = false;
    /** Whether the mobile-safe app (charge service) is installed. */
    public static boolean mIsMobileSafeExist = false;
    /** Place search opened from inside the app rather than from outside. */
    public static boolean IsInApp = false;
    /** The city the user picked; null means the located city. */
    public static CityBean mChooseCity = null;
    /** City name (without the "市" suffix) to city code; ShenbianUrls.startBackgroundTask fills it. */
    public static Map<String, String> cityMap = Collections.synchronizedMap(new HashMap<String, String>());
}
