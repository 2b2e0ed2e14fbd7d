/*
 * Caches the default display's size and densities in static fields, so any code can convert dp and
 * sp values to pixels without a Context. init must run before the getters and converters are used;
 * until then every cached value is zero. Width and height are stored by length, not by current
 * orientation.
 */
package com.qihoo.around.qmap.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

public final class DisplayUtils {
    private static int mScreenWidth = 0;
    private static int mScreenHeight = 0;
    private static float mDensity;
    private static int mDensityDpi;
    private static float mScaledDensity;

    public static void init(final Activity activity) {
        // Only the first call measures. Later calls keep the cached values, because mScreenWidth
        // stays nonzero after a measurement.
        if (mScreenWidth == 0) {
            final Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // The shorter side is always stored as width: a 1920x1080 landscape reading gives
            // width 1080 and height 1920.
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                mScreenWidth = displayMetrics.heightPixels;
                mScreenHeight = displayMetrics.widthPixels;
            } else {
                mScreenWidth = displayMetrics.widthPixels;
                mScreenHeight = displayMetrics.heightPixels;
            }
            mDensity = displayMetrics.density;
            mDensityDpi = displayMetrics.densityDpi;
            mScaledDensity = displayMetrics.scaledDensity;
        }
    }

    public static float density() {
        return mDensity;
    }

    public static int densityDpi() {
        return mDensityDpi;
    }

    public static int screenWidth() {
        return mScreenWidth;
    }

    public static int screenHeight() {
        return mScreenHeight;
    }

    /**
     * Converts dp to pixels by truncation: 3 dp at density 1.5 is 4.5, which the cast cuts to 4.
     */
    public static int toPixel(float n) {
        return (int) (n * mDensity);
    }

    /**
     * Returns a float without rounding, so callers keep sub-pixel text sizes.
     */
    public static float toTextSize(float n) {
        return n * mScaledDensity;
    }

    /**
     * Adding 0.5 before the cast rounds positive values to the nearest integer: 45 px at scaled
     * density 2.0 is 22.5, plus 0.5 is 23.
     */
    public static int px2sp(int pxValue) {
        return (int) (pxValue / mScaledDensity + 0.5f);
    }

    /**
     * Rounds the same way: 15 sp at 1.5 is 22.5, plus 0.5 is 23.
     */
    public static int sp2px(int spValue) {
        return (int) (spValue * mScaledDensity + 0.5f);
    }

    private DisplayUtils() {
    }
}
