// Stand-in for the maker's library class com.qihoo.haosou.task.BackgroundTask (not in the tree):
// the same helper under its other package name; it is com.qihoo.haosou.async.BackgroundTask.
package com.qihoo.haosou.task;

public abstract class BackgroundTask<Params, Progress, Result>
        extends com.qihoo.haosou.async.BackgroundTask<Params, Progress, Result> {
}
