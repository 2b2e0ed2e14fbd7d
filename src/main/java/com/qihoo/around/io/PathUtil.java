package com.qihoo.around.io;

import java.io.File;

/**
 * File path helpers.
 */
public class PathUtil {

    /** The path with repeated and trailing separators and "." segments removed. */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        return new File(path).toURI().normalize().getPath().replaceAll("/+$", "");
    }
}
