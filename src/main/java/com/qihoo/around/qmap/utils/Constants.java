/*
 * Holds one public string constant named TIME_STAMP and has no methods.
 */
package com.qihoo.around.qmap.utils;

public class Constants {
    public static final String TIME_STAMP = "2015年5月19日下午2:52:50";
}
