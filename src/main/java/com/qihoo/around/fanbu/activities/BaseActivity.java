package com.qihoo.around.fanbu.activities;

import android.app.Activity;

import com.qihoo.around.fanbu.funccount.UrlCount;

/**
 * Base of the rebate screens. A screen names its page-view counter in getFunctionCountKey(); the
 * counter is counted each time the screen comes to the front.
 */
public class BaseActivity extends Activity {

    /** The counter for this screen, or null when the screen is not counted. */
    protected UrlCount.FunctionCount getFunctionCountKey() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UrlCount.FunctionCount key = getFunctionCountKey();
        if (key != null) {
            UrlCount.functionCount(key);
        }
    }
}
