/*
 * Checks whether pattern occurs in text as one contiguous run that starts where pattern's first
 * character first appears.
 */
package com.qihoo.around.util;

/**
 * 字符串匹配工具
 */
public class StringMatchUtil {

    /**
     * 判断text中从pattern首字符首次出现处起，是否依次连续包含pattern全部字符
     */
    public static boolean isSubsequence(String text, String pattern) {
        if (text != null && pattern != null) {
            if (pattern.length() > text.length()) {
                return false;
            }
            int pos = 0;
            int i = 0;
            while (pos < pattern.length()) {
                if (pattern.charAt(pos) == text.charAt(i)) {
                    i++;
                    pos++;
                } else if (pos > 0) {
                    // There is no retry from a later start: "aab" against "ab" matches the first
                    // a, then fails on the second a, so it returns false.
                    break;
                } else {
                    i++;
                }
                if (i >= text.length()) {
                    break;
                }
                if (pos >= pattern.length()) {
                    break;
                }
            }
            // An empty pattern skips the loop and returns true.
            return pos == pattern.length();
        }
        return false;
    }
}
