/*
 * Cache files live under getFilesDir(). save writes the text to "name.tmp" and then renames that
 * file onto the target, so a write that fails midway leaves the existing file untouched. Every
 * read, cached or asset, goes through readStream and is decoded as UTF-8.
 */
package com.qihoo.around._public.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small text files: the app's own cache files in its private files directory (load/read/readText
 * and save/write/writeText), and read-only files shipped in assets (readAsset/readJson). Reads
 * answer null when the file is missing; writes answer whether the whole text was written.
 */
public class AssetJsonStore {

    private final Context context;

    public AssetJsonStore(Context context) {
        this.context = context;
    }

    private File file(String name) {
        return new File(context.getFilesDir(), name);
    }

    public String load(String name) {
        File f = file(name);
        // A missing file answers null, while an empty file answers "", so callers can tell no
        // cache from an empty one.
        if (!f.exists()) {
            return null;
        }
        try {
            return readStream(new FileInputStream(f));
        } catch (IOException e) {
            return null;
        }
    }

    public String read(String name) {
        return load(name);
    }

    public String readText(String name) {
        return load(name);
    }

    public synchronized boolean save(String name, String text) {
        File f = file(name);
        File tmp = new File(f.getPath() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            // Null text is stored as an empty file, which load later returns as "" rather than
            // null.
            out.write((text == null ? "" : text).getBytes("UTF-8"));
            out.close();
            // Cleared after a successful close so the finally block does not close the stream
            // twice; if write throws, out stays set and finally closes it.
            out = null;
            // Answers false when the rename fails, even though the bytes were already written to
            // the .tmp file.
            return tmp.renameTo(f);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public boolean write(String name, String text) {
        return save(name, text);
    }

    public boolean writeText(String name, String text) {
        return save(name, text);
    }

    public String readAsset(String name) {
        try {
            return readStream(context.getAssets().open(name));
        } catch (IOException e) {
            return null;
        }
    }

    public String readJson(String name) {
        return readAsset(name);
    }

    static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Appends each chunk of up to 4096 bytes until read reports the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // The stream is closed here on every path, so callers hand in a fresh stream and never
            // close it themselves.
            in.close();
        }
    }
}
