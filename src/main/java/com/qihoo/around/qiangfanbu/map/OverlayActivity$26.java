/*
 * Handles the result of a share started from OverlayActivity. A failed share is ignored. A
 * successful one stores a first-share flag and the current time in shared preferences, then
 * reloads isShareAdd and asks for the share time only when that flag is set.
 */
package com.qihoo.around.qiangfanbu.map;

import com.qihoo.around.fanbu.utils.SharePreferenceHelper;

class OverlayActivity$26 implements IOnShareEvent
{
    final OverlayActivity activity;
    
    OverlayActivity$26(final OverlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void OnShareFailed() {
    }
    
    @Override
    public void OnShareSuccess() {
        SharePreferenceHelper.save("first_share_success", Boolean.valueOf(true));
        SharePreferenceHelper.save("first_share_time", System.currentTimeMillis());
        this.activity.isShareAdd = SharePreferenceHelper.getBoolean("first_share_add", false);
        if (this.activity.isShareAdd) {
            this.activity.getShareTime();
        }
    }
}
