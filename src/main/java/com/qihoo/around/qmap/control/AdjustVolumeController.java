/*
 * Shows a long toast asking the user to raise the system volume; it builds no views and does
 * nothing when mapMediator is null.
 */
package com.qihoo.around.qmap.control;

import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * 低音量的时候显示一个提示
 */
public class AdjustVolumeController extends ViewController<RelativeLayout> {

    @Override
    protected void initAfterSetMainView(RelativeLayout container) {
    }
    
    public void showHint() {
        if(null != mapMediator) {
            Toast.makeText(mapMediator.getHostActivity(), 
                    "系统声音太小,请提高音量", Toast.LENGTH_LONG).show();
        }
    }
}
