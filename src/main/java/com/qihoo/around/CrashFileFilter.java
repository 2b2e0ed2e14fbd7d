/*
 * Directory filter that accepts only names ending in ".cr", the suffix CrashHandler gives its
 * private crash files.
 */
package com.qihoo.around;

import java.io.File;
import java.io.FilenameFilter;

class CrashFileFilter implements FilenameFilter {

    CrashFileFilter(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    public boolean accept(File dir, String name) {
        return name.endsWith(".cr");
    }

    final CrashHandler crashHandler;
}
