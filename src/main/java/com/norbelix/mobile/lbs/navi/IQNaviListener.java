/*
 * Callback interface for navigation events: spoken text, guidance updates, arrival with an
 * accuracy value, location changes, and onYawn.
 */
package com.norbelix.mobile.lbs.navi;

public interface IQNaviListener {
    // 导航播报信息播放事件回调
    public void onPlayText(String text);
    
    // 导航信息
    public void onGuideInfoChanged(QHGuideInfo guideInfo);
    
    // 到达目的地事件回调
    public void onArrivedDest(float accuracy);
    
    // 导航位置改变事件回调
    public void onNaviLocationChanged(QHNaviLocation naviPt);
    
    public void onYawn();
}
