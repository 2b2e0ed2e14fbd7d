/*
 * Callback receiving offline map state changes as a type and state code.
 */
package com.norbelix.mobile.lbs.map.offline;

public interface OfflineMapListener {
    public void onGetOfflineMapState(int type, int state);
}
