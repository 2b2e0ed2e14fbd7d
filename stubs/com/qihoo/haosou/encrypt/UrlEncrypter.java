// Stand-in for the maker's library class com.qihoo.haosou.encrypt.UrlEncrypter (not in the tree).
// The real one signs a URL with a key the maker holds; this stand-in holds no key: the token is the
// MD5 of the text alone, which the local server replacements can recompute.
package com.qihoo.haosou.encrypt;

import android.content.Context;

public class UrlEncrypter {

    public static String encryptUrl(Context context, String text) {
        return Md5.md5(text == null ? "" : text);
    }
}
