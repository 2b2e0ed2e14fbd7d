package com.qihoo.around.fanbu.activities;

import com.qihoo.around.fanbu.funccount.UrlCount;

/**
 * A counted screen: besides the page view it records how long the screen stayed in front
 * (the count started on resume is stopped on pause).
 */
public class UrlCountActivity extends BaseActivity {

    @Override
    protected void onPause() {
        super.onPause();
        UrlCount.FunctionCount key = getFunctionCountKey();
        if (key != null) {
            UrlCount.stopCount(key);
        }
    }
}
