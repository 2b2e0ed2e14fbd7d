/*
 * Stores the store-search query history as a newest-first static list of at most 30 strings, saved
 * as JSON in its own cache file through AssetJsonStore. AddQuery, DeleteQuery and ClearAllQuery
 * each queue a task. doInBackground reads its arguments to choose an action: an empty array writes
 * the list as it is, a single query inserts it, and a query followed by two spaces deletes it.
 * Every list edit is followed by SaveToFile. The two load methods overwrite the list from the
 * file, and GetQuery exposes the live list.
 */
package com.qihoo.around.db;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo.around._public.util.AssetJsonStore;
import com.qihoo.haosou.async.BackgroundTask;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class StoreQueryHIstoryMgr extends BackgroundTask<String, Void, Void> {

    private Context mcxt = null;
    static String m_CacheFile = "Store_Query_Filter.db";
    /**
     * Newest entry at index 0; it stays null until loaded, added to, cleared or requested through
     * GetQuery.
     */
    static List<String> m_Querys = null;

    /**
     * Upper bound on entries, enforced only when a query is added.
     */
    private static int mMaxQuerys = 30;

    private StoreQueryHIstoryMgr(Context cxt) {
        mcxt = cxt;
    }

    @Override
    protected Void doInBackground(String... querys) {
        if (querys.length < 1) { //保存到文件
            SaveToFile();
            return null;
        }

        String query = querys[0];
        if (TextUtils.isEmpty(query)) {
            return null;
        }

        int nCount = 0;

        //移除
        if (querys.length == 2 && querys[1].equals("  ")) {//清除
            for (int i = 0; i < m_Querys.size(); ++i) {
                String temp = m_Querys.get(i);
                if (!TextUtils.isEmpty(temp)) {
                    if (temp.equalsIgnoreCase(query)) {
                        m_Querys.remove(i);
                        SaveToFile();
                        return null;
                    }
                }
            }
            return null;
        }

        if (m_Querys == null) {
            m_Querys = new ArrayList<String>();
        }
        //去除重复
        for (int i = 0; i < m_Querys.size(); ++i) {
            String temp = m_Querys.get(i);
            if (!TextUtils.isEmpty(temp)) {
                if (temp.equalsIgnoreCase(query)) {
                    m_Querys.remove(i);
                    break;
                }
            }
        }
        // Example: if "pizza" is new and 30 entries exist, the oldest at index 29 is dropped and
        // "pizza" becomes index 0. If "Pizza" already existed, its removal leaves 29 entries and
        // nothing else is dropped.
        nCount = m_Querys.size();
        if (nCount >= mMaxQuerys) {
            m_Querys.remove(nCount - 1);
        }
        m_Querys.add(0, query);
        SaveToFile();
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
            // The parsed list replaces the current one as is, without trimming to the cap.
            m_Querys = gson.fromJson(jsonStr, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        return m_Querys != null;
    }

    public static void LoadFromFileThread(final Context cxt) {
        if (null == cxt) {
            return;
        }
        // Loads on a new thread with no completion callback, so GetQuery may still return the old
        // list right afterwards.
        Thread thread = new Thread() {
            public void run() {
                AssetJsonStore store = new AssetJsonStore(cxt);
                String jsonStr = store.load(m_CacheFile);
                if (TextUtils.isEmpty(jsonStr)) {
                    return;
                }
                Gson gson = new Gson();
                if (jsonStr.length() > 0) {
                    m_Querys = gson.fromJson(jsonStr, new TypeToken<ArrayList<String>>() {
                    }.getType());
                }
            }
        };
        thread.start();
    }

    private boolean SaveToFile() {
        // 不管怎么样，都保存1次
        if (null != m_Querys && m_Querys.size() >= 0) {
        } else {
            return false;
        }
        if (null == mcxt) {
            return false;
        }
        boolean success = false;
        try {
            Gson gson = new Gson();
            String list = gson.toJson(m_Querys);
            AssetJsonStore store = new AssetJsonStore(mcxt);
            success = store.save(m_CacheFile, list);
        } catch (Exception e) {
            Logger.error(e);
        }
        return success;
    }

    public static void AddQuery(Context mcxt, String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        StoreQueryHIstoryMgr mgr = new StoreQueryHIstoryMgr(mcxt);
        if (null != mgr) mgr.execute(query);
    }

    public static void DeleteQuery(Context mcxt, String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        StoreQueryHIstoryMgr mgr = new StoreQueryHIstoryMgr(mcxt);
        // The second argument, two spaces, is the marker that makes doInBackground delete instead
        // of add.
        if (null != mgr) mgr.execute(query, "  ");
    }

    public static void ClearAllQuery(Context mcxt) {
        StoreQueryHIstoryMgr mgr = new StoreQueryHIstoryMgr(mcxt);
        if (null != mgr) {
            // Replaced on the caller's thread so the UI sees an empty history immediately; the
            // queued task only persists it.
            m_Querys = new ArrayList<String>();
            mgr.execute();
        }
    }

    public static List<String> GetQuery() {
        if (m_Querys == null) {
            m_Querys = new ArrayList<String>();
        }
        return m_Querys;
    }

}
