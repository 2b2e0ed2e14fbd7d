/*
 * Converts full-width characters to half-width: U+3000 becomes an ASCII space, and each char from
 * 0xFF01 to 0xFF5E is shifted down by 0xFEE0.
 */
package com.qihoo.around._public.util;

import android.text.TextUtils;

/**
 * 全角转半角
 */
public class FullWidthConverter {
    /**
     *
     0x3000 0x0020
     0xFF01 <= i <= 0xFF5E  (i-0xFEE0)
     */
    public static String toHalfWidth(String content){
        // Null or empty input returns an empty string, never null.
        if(TextUtils.isEmpty(content))
            return "";

        char[] chars = content.toCharArray();
        for(int i = 0; i < chars.length; i++){
            if(chars[i] == 0x3000)
                chars[i] = 0x0020;
            if(chars[i] > 0xFF00 && chars[i] < 0xFF5F){
                // For example 0xFF21 (full-width A) minus 0xFEE0 gives 0x41, 'A'.
                chars[i] = (char) (chars[i] - 0xFEE0);
                continue;
            }
        }
        content = new String(chars);
        return content;
    }
}
