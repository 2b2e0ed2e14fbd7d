/*
 * Back-button listener for OverlayActivity: it counts the click under one of two usage events,
 * picked by the activity's isLogin flag, then runs the activity's back handling through
 * onBackPressed.
 */
package com.qihoo.around.qiangfanbu.map;

import android.view.View;

import com.qihoo.around.fanbu.funccount.UrlCount;

class OverlayActivity$8 implements View.OnClickListener
{
    final OverlayActivity activity;
    
    OverlayActivity$8(final OverlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.activity.isLogin) {
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_MAP_BACK);
        }
        else {
            UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_maplogin_back);
        }
        this.activity.onBackPressed();
    }
}
