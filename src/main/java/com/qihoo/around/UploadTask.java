/*
 * Main-thread Runnable, posted by CrashHandler.uploadCrashInfo, that sends the prepared report URL
 * as a FinalHttp GET with an UploadCallback.
 */
package com.qihoo.around;

import com.qihoo.around._public.http.FinalHttp;

class UploadTask implements Runnable {

    UploadTask(CrashHandler handler, String url) {
        crashHandler = handler;
        this.url = url;
    }

    public void run() {
        (new FinalHttp()).get(url, new UploadCallback(this));
    }

    final CrashHandler crashHandler;
    final String url;
}
