/*
 * Keeps the map's UI switches and pushes each change to the native map through MapJNI, but only
 * when mMapHandle is non-zero. Each setter writes its field before that check, so getters always
 * report the last requested value, even with no handle. This class has no step that replays stored
 * values once the handle becomes non-zero. Two methods differ from the pattern: setMapType only
 * stores its value, and setSkyHeight only forwards, keeping nothing.
 */
package com.norbelix.mobile.lbs.map;

public class UiSettings {
    
    
    public boolean isCompassEnabled() {
        return compassEnabled;
    }
    
    /**
     * With a zero handle the value is recorded but never reaches the native side from this call.
     */
    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
        
        if (mMapHandle != 0) {
            MapJNI.setCompassEnabled(mMapHandle, enabled);
        }
    }
    
    public int getMapType() {
        return mapType;
    }
    
    /**
     * Stores only; unlike the gesture and control setters, no native call is made here.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }
    
    public boolean isOverlookingGesturesEnabled() {
        return overlookingGesturesEnabled;
    }
    
    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
        
        if (mMapHandle != 0) {
            MapJNI.setOverlookingGesturesEnabled(mMapHandle, overlookingGesturesEnabled);
        }
    }
    
    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }
    
    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
        
        if (mMapHandle != 0) {
            MapJNI.setRotateGesturesEnabled(mMapHandle, rotateGesturesEnabled);
        }
    }
    
    public boolean isScaleControlEnabled() {
        return scaleControlEnabled;
    }
    
    public void setScaleControlEnabled(boolean enabled) {
        scaleControlEnabled = enabled;
        
        if (mMapHandle != 0) {
            MapJNI.setScaleControlEnabled(mMapHandle, scaleControlEnabled);
        }
    }
    
    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }
    
    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
        
        if (mMapHandle != 0) {
            MapJNI.setScrollGesturesEnabled(mMapHandle, scrollGesturesEnabled);
        }
    }
    
    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }
    
    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
        
        if (mMapHandle != 0) {
            MapJNI.setZoomGesturesEnabled(mMapHandle, zoomGesturesEnabled);
        }
    }
    
    /**
     * No field keeps the height, so a call made while mMapHandle is 0 has no lasting effect.
     */
    public void setSkyHeight(int height) {
        if (mMapHandle != 0) {
            MapJNI.setSkyHeight(mMapHandle, height);
        }
    }
    
    /**
     * Fields start at their Java defaults, false and 0, until a setter runs.
     */
    private boolean compassEnabled;
    private int mapType;
    private boolean overlookingGesturesEnabled;
    private boolean rotateGesturesEnabled;
    private boolean scaleControlEnabled;
    private boolean scrollGesturesEnabled;
    private boolean zoomGesturesEnabled;
    
    // 底层地图句柄, 为0时不调用底层接口
    long mMapHandle = 0; 
}
