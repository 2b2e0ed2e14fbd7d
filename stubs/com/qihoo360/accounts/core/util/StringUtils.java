/* Stand-in for the account SDK's string helper: checkPattern gives 0 when the whole text matches
 * the pattern, 1 when it does not (or either is null). */
package com.qihoo360.accounts.core.util;

public class StringUtils {
    public static int checkPattern(String text, String pattern) {
        if (text == null || pattern == null) {
            return 1;
        }
        return text.matches(pattern) ? 0 : 1;
    }
}
