/*
 * Process-wide holder of the most recently set ShareResourceFetcher, reached through a lazily
 * created singleton.
 */
package com.qihoo.around.sharecore;

import com.qihoo.around.sharecore.aidl.ShareResourceFetcher;

public class ShareManager {
    private static ShareManager instance = null;
    private static volatile Object lock = new Object();
    private ShareResourceFetcher callback=null;

    private ShareManager() {

    }

    public void setCallback(ShareResourceFetcher callback) {
        // A later call replaces the earlier fetcher; nothing keeps more than one.
        this.callback = callback;
    }

    public ShareResourceFetcher getCallback() {
        return callback;
    }

    public static ShareManager getInstance(){
        // Creation and return both happen under the lock, so concurrent first calls get one shared
        // instance.
        synchronized (lock){
            if(instance==null){
                instance=new ShareManager();
            }
            return instance;
        }
    }
}
