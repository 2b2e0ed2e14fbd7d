package com.qihoo.around._public.util;

import android.content.Context;

/**
 * Reads a text file shipped in assets; null when it is missing.
 */
public class AssetTextReader {

    private final Context context;

    public AssetTextReader(Context context) {
        this.context = context;
    }

    public String read(String name) {
        return new AssetJsonStore(context).readAsset(name);
    }
}
