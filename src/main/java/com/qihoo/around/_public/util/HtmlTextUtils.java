package com.qihoo.around._public.util;

import android.text.Html;
import android.text.TextUtils;

/**
 * Plain text of an HTML snippet (push texts may carry tags and entities).
 */
public class HtmlTextUtils {

    @SuppressWarnings("deprecation")
    public static String strip(String html) {
        if (TextUtils.isEmpty(html)) {
            return html;
        }
        return Html.fromHtml(html).toString().trim();
    }
}
