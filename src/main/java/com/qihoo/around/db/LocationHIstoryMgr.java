/*
 * Keeps one OppositeGeographyBean in a static field and mirrors it to a JSON file through
 * AssetJsonStore. saveHistoryLocationCache first queues a task that writes an empty bean. It then
 * serializes the new bean and queues a second task, whose doInBackground parses the string back
 * into the static field and writes it out. LoadFromFile fills the same field from the file on the
 * calling thread, and LoadFromFileThread does so on a new thread. getHistoryLocationCache reads
 * the field that all of these paths write.
 */
package com.qihoo.around.db;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo.around._public.util.AssetJsonStore;
import com.qihoo.around.bean.gson.OppositeGeographyBean;
import com.qihoo.haosou.async.BackgroundTask;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class LocationHIstoryMgr extends BackgroundTask<String, Void, Void> {

    /**
     * Context that SaveToFile needs to reach AssetJsonStore; when it is null, saves return false.
     */
    private Context mcxt = null;
    static String m_CacheFile = "location_history.db";
    /**
     * Shared by every instance and static method; it stays null until a load, a save or
     * getHistoryLocationCache assigns it.
     */
    static OppositeGeographyBean m_Location = null;//缓存的位置信息

    private LocationHIstoryMgr(Context cxt) {
        mcxt = cxt;
    }

    @Override
    protected Void doInBackground(String... querys) {
        // No arguments is the call from clearHistoryLocationCache, which has already set the
        // field, so only the write remains.
        if (querys.length < 1) { //保存到文件
            SaveToFile();
            return null;
        }
        String query = querys[0];
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        Gson gson = new Gson();
        if (query.length() > 0) {
            // Deserializing builds a new object, so the field never holds the instance the caller
            // passed to saveHistoryLocationCache.
            m_Location = gson.fromJson(query, new TypeToken<OppositeGeographyBean>() {
            }.getType());
            SaveToFile();
        }
        return null;
    }

    public static boolean LoadFromFile(Context cxt) {
        boolean success = false;
        if (null == cxt) {
            return success;
        }
        AssetJsonStore store = new AssetJsonStore(cxt);
        String jsonStr = store.load(m_CacheFile);
        if (TextUtils.isEmpty(jsonStr)) {
            return success;
        }
        Gson gson = new Gson();
        if (jsonStr.length() > 0) {
            m_Location = gson.fromJson(jsonStr, new TypeToken<OppositeGeographyBean>() {
            }.getType());
        }
        // True only when the file parsed to a non-null bean; a missing or empty file returns false
        // and leaves the field as it was.
        return m_Location != null;
    }

    public static void LoadFromFileThread(final Context cxt) {
        if (null == cxt) {
            return;
        }
        // Same parsing as LoadFromFile but off the calling thread, with no result or completion
        // signal, so a read right after this call may still see the old value.
        Thread thread = new Thread() {
            public void run() {
                AssetJsonStore store = new AssetJsonStore(cxt);
                String jsonStr = store.load(m_CacheFile);
                if (TextUtils.isEmpty(jsonStr)) {
                    return;
                }
                Gson gson = new Gson();
                if (jsonStr.length() > 0) {
                    m_Location = gson.fromJson(jsonStr, new TypeToken<OppositeGeographyBean>() {
                    }.getType());
                }
            }
        };
        thread.start();
    }

    private boolean SaveToFile() {
        if (null == mcxt) {
            return false;
        }
        boolean success = false;
        try {
            Gson gson = new Gson();
            String list = gson.toJson(m_Location);
            AssetJsonStore store = new AssetJsonStore(mcxt);
            success = store.save(m_CacheFile, list);
        } catch (Exception e) {
            // Any exception while serializing or storing is logged, and the method reports false.
            Logger.error(e);
        }
        return success;
    }

    public static void saveHistoryLocationCache(Context mcxt, OppositeGeographyBean bean) {
        if (null == bean) {
            return;
        }
        // Resets the field to an empty bean and queues a write of it before the task carrying the
        // new bean is created.
        clearHistoryLocationCache(mcxt);

        Gson gson = new Gson();
        String jsonString = gson.toJson(bean);
        LocationHIstoryMgr mgr = new LocationHIstoryMgr(mcxt);
        if (null != mgr)
            mgr.execute(jsonString);

    }

    /**
     * 清理缓存信息
     */
    private static void clearHistoryLocationCache(Context mcxt) {
        LocationHIstoryMgr mgr = new LocationHIstoryMgr(mcxt);
        if (null != mgr) {
            // Set on the caller's thread before the task runs, so getHistoryLocationCache returns
            // the empty bean at once.
            m_Location = new OppositeGeographyBean();
            mgr.execute();
        }
    }


    /**
     * 获得位置缓存
     */
    public static OppositeGeographyBean getHistoryLocationCache() {

        // Lazily creates an empty bean so callers never get null; this bean is not written to the
        // file.
        if (m_Location == null) {
            m_Location = new OppositeGeographyBean();
        }

        return m_Location;
    }


}
