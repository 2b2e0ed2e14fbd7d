// Stand-in for the maker's library class com.qihoo.haosou.async.BackgroundTask (not in the tree),
// an AsyncTask-like helper: execute() queues doInBackground on one shared worker thread, so tasks
// run one after another in the order they were queued, and onPostExecute gets the result on the
// main thread.
package com.qihoo.haosou.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class BackgroundTask<Params, Progress, Result> {

    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BackgroundTask");
            t.setDaemon(true);
            return t;
        }
    });

    private static Handler mainHandler;

    private boolean executed;

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** A task runs once; a second execute() throws, as with AsyncTask. */
    public final BackgroundTask<Params, Progress, Result> execute(final Params... params) {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Cannot execute task: the task has already been executed");
            }
            executed = true;
        }
        final Handler handler = mainHandler();
        SERIAL.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }
}
