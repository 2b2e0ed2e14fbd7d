package com.qihoo.around.util;

import java.util.Locale;

/**
 * A distance in metres as list text: "350m" below a kilometre, "1.2km" from there on.
 */
public class DistanceFormatter {

    public static String format(float metres) {
        if (metres < 1000f) {
            return Math.round(metres) + "m";
        }
        return String.format(Locale.US, "%.1fkm", metres / 1000f);
    }
}
