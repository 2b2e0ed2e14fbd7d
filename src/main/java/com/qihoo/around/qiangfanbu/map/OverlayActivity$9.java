/*
 * Center-map button listener for OverlayActivity: it counts the click under an event picked by
 * isLogin, then recenters the map and dismisses the shown marker.
 */
package com.qihoo.around.qiangfanbu.map;

import android.view.View;

import com.qihoo.around.fanbu.funccount.UrlCount;

class OverlayActivity$9 implements View.OnClickListener
{
    final OverlayActivity activity;
    
    OverlayActivity$9(final OverlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.activity.isLogin) {
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_MAP_GO_CENTER);
        }
        else {
            UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_maplogin_center);
        }
        // Both calls share one try block. If reLocationMap throws, disMissMarker is skipped and
        // the exception is only printed.
        try {
            this.activity.reLocationMap();
            this.activity.disMissMarker();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
