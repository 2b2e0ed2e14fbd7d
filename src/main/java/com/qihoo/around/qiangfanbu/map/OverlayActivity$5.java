package com.qihoo.around.qiangfanbu.map;

import com.amap.api.maps2d.model.Marker;
import com.qihoo.around.fanbu.fanbu.UserInfoResult;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around.qiangfanbu.map.beans.MapUserBean;

/**
 * Lets the user pager read and drive activity state without holding the activity itself.
 */
class OverlayActivity$5 implements MapUserViewPager.MapUserPagerCallback
{
    final OverlayActivity activity;
    
    OverlayActivity$5(final OverlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean contains(final String s) {
        // contains and getUserDataById both look up the same mUserDatas entries by id.
        return this.activity.mUserDatas.containsKey(s);
    }
    
    @Override
    public MapUserBean.UserData getUserDataById(final String s) {
        return this.activity.mUserDatas.get(s);
    }
    
    @Override
    public boolean isNotLogin(final UrlCount.FunctionCount functionCount) {
        return this.activity.isNotLogin(functionCount);
    }
    
    @Override
    public void rebotAnim(final float n) {
        // The amount n is concatenated as a float, so a value of 5 shows as "5.0".
        this.activity.mMapQiangText.setText("\u606d\u559c!\u60a8\u62a2\u5230" + n + "\u5143!");
        this.activity.mQiangAnimView.startAnimation(this.activity.mQiangAnimation);
    }
    
    @Override
    public void selectedMarker(final MapUserBean.UserData userData, final Marker marker) {
        this.activity.moveToMarker(marker);
    }
    
    @Override
    public void updateProfile(final UserInfoResult.Data data) {
        // Profile data from the pager is fed through the same listener as loaded data, with -1 as
        // the code.
        this.activity.profileRequestListener.onDataLoaded(-1, data);
    }
}
