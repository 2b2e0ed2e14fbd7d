package com.qihoo.around.io;

/**
 * File path helpers.
 */
public class PathUtil {

    /** The path with repeated and trailing separators and "." segments removed. */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        String p = path.replaceAll("/+", "/").replaceAll("(?<=^|/)\\.(/|$)", "");
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
