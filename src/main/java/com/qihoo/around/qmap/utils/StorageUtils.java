/*
 * Reports whether the file system holding dir has at least 50 MB available, computed as block size
 * times available blocks.
 */
package com.qihoo.around.qmap.utils;

import android.os.StatFs;

import java.io.File;

public class StorageUtils {
    public static boolean isVolumeEnough(String dir) {
        File path = new File(dir);
        StatFs sf = new StatFs(path.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        long initVolume = blockSize * availCount;
        long limit = 50 * 1024 * 1024;
        return initVolume >= limit;
    }
}
