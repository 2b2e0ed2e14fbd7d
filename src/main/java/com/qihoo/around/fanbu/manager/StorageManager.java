package com.qihoo.around.fanbu.manager;

import com.qihoo.around._public.session.GlobalState;

import java.io.File;

/**
 * Where the rebate screens keep downloaded files (images opened from the album).
 */
public class StorageManager {

    public static String getDownloadFullPath() {
        File dir = GlobalState.getContext().getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(GlobalState.getContext().getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
